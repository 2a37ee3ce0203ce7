/*
 * Draws its tab models as equal-width cells and takes the selected cell from the attached
 * ViewPager's current item. Page selections redraw the bar and pass on to the outside listener,
 * and a tap's x position picks the page: x 250 on a 400-wide bar of 3 tabs gives 250*3/400, cell
 * 1. setModels links each model back to the bar so showBadge can redraw it.
 */
package com.gigamole.navigationtabbar.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Devlight's NavigationTabBar (gigamole).
 * A plain tab bar over a ViewPager: one cell per model in the model's colour (the selected one
 * bright, the others dimmed) with its icon, title and shown badge; a tap selects the page.
 */
public class NavigationTabBar extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.SimpleOnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            // Only page selection is forwarded here; the library also forwards scroll and
            // scroll-state callbacks to this listener.
            invalidate();
            if (onPageChangeListener != null)
            {
                onPageChangeListener.onPageSelected(position);
            }
        }
    };

    public NavigationTabBar(Context context)
    {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setModels(List<Model> models)
    {
        this.models.clear();
        this.models.addAll(models);
        for (Model model : models)
        {
            model.bar = this;
        }
        invalidate();
    }

    public List<Model> getModels()
    {
        return models;
    }

    public void setViewPager(ViewPager viewPager, int index)
    {
        // No adapter check here, unlike the library, which throws IllegalStateException for a
        // pager without an adapter.
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(pagerListener);
        viewPager.addOnPageChangeListener(pagerListener);
        viewPager.setCurrentItem(index, false);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        onPageChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && viewPager != null && !models.isEmpty() && getWidth() > 0)
        {
            int index = Math.min(models.size() - 1, (int) (event.getX() * models.size() / getWidth()));
            viewPager.setCurrentItem(index, true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (models.isEmpty())
        {
            return;
        }
        float cell = (float) getWidth() / models.size();
        int height = getHeight();
        int selected = viewPager != null ? viewPager.getCurrentItem() : -1;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height / 5f);
        for (int i = 0; i < models.size(); i++)
        {
            Model model = models.get(i);
            float left = i * cell;
            paint.setColor(model.color);
            paint.setAlpha(i == selected ? 255 : 120);
            canvas.drawRect(left, 0, left + cell, height, paint);
            int size = height / 2;
            int iconLeft = (int) (left + (cell - size) / 2);
            if (model.icon != null)
            {
                model.icon.setBounds(iconLeft, height / 10, iconLeft + size, height / 10 + size);
                model.icon.draw(canvas);
            }
            paint.setColor(Color.WHITE);
            if (model.title != null)
            {
                canvas.drawText(model.title, left + cell / 2, height * 0.9f, paint);
            }
            if (model.badgeShown && model.badgeTitle != null)
            {
                paint.setColor(Color.RED);
                canvas.drawCircle(iconLeft + size, height / 5f, height / 7f, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(model.badgeTitle, iconLeft + size, height / 5f + height / 14f, paint);
            }
        }
    }

    /**
     * One tab: icon, colour, title and badge.
     */
    public static class Model
    {
        private final Drawable icon;
        private final int color;
        private String title;
        private String badgeTitle;
        private boolean badgeShown;
        private NavigationTabBar bar;

        private Model(Drawable icon, int color)
        {
            this.icon = icon;
            this.color = color;
        }

        /**
         * Shows the badge (the real bar animates it in).
         */
        public void showBadge()
        {
            badgeShown = true;
            if (bar != null)
            {
                bar.invalidate();
            }
        }

        public static class Builder
        {
            private final Model model;

            public Builder(Drawable icon, int color)
            {
                model = new Model(icon, color);
            }

            public Builder title(String title)
            {
                model.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle)
            {
                model.badgeTitle = badgeTitle;
                return this;
            }

            public Model build()
            {
                return model;
            }
        }
    }
}
