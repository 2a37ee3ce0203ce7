package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's ShareButton: a plain button holding the content to share. It is
 * enabled once content is set; a tap logs what would be shared, nothing is posted.
 */
public class ShareButton extends Button
{
    private SharePhotoContent shareContent;

    public ShareButton(Context context)
    {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setText("Share");
        setEnabled(false);
        setOnClickListener(view -> Log.i("ShareButton", "Facebook share of " + shareContent.getPhotos().size() + " photo(s)"));
    }

    public SharePhotoContent getShareContent()
    {
        return shareContent;
    }

    public void setShareContent(SharePhotoContent shareContent)
    {
        this.shareContent = shareContent;
        setEnabled(shareContent != null);
    }
}
