/*
 * Captures one saved gallery design: a thumbnail path, a list of tattoo records, hand and finger
 * skins, a nail shape mask, small mask and glow, a nail length, a background, four ring slots, a
 * bracelet slot and five JsonNailData records, one per nail. The no-argument constructor builds a
 * complete starting design, giving defaults to every field except the thumbnail path, an empty
 * tattoo list and five fresh nail records that carry JsonNailData's own defaults. Every other
 * member is a plain getter or setter that returns or stores the reference it is given, with no
 * copying or checks.
 */
package com.jalbeza.app.nail_salon.jsons.gallery;

import com.jalbeza.app.nail_salon.ConstGdx;

import java.util.ArrayList;
import java.util.List;

public class JsonGalleryData implements ConstGdx
{
    /**
     * The constructor does not set it, so it stays null until setThumbnailPath is called.
     */
    private String thumbnailPath;
    /**
     * Tattoo records kept in list order; the getter hands out this live list, so callers that add
     * or remove entries change this design directly.
     */
    private List<JsonTattooData> listTattoos;
    private String prefsCurrentSkinHand;
    private String prefsCurrentSkinFinger;
    private String prefsCurrentMask;
    private String prefsCurrentMaskSmall;
    private String prefsCurrentGlow;
    /**
     * Stored as a float; the constructor starts it at 0.5f and the setter accepts any value with
     * no range check.
     */
    private float prefsCurrentNailLength;
    private String prefsCurrentBackground;
    private String prefsCurrentRing01;
    private String prefsCurrentRing02;
    private String prefsCurrentRing03;
    private String prefsCurrentRing04;
    private String prefsCurrentBracelet;
    /**
     * One record per nail slot, 01 to 05; each slot starts with its own new object, so editing one
     * nail leaves the others alone unless a setter is passed the same object for two slots.
     */
    private JsonNailData jsonNailData01;
    private JsonNailData jsonNailData02;
    private JsonNailData jsonNailData03;
    private JsonNailData jsonNailData04;
    private JsonNailData jsonNailData05;

    public JsonGalleryData()
    {
        // A fresh empty list, so a new design has no tattoos rather than a null list.
        this.listTattoos = new ArrayList<>();
        // Default skin pair, hand first and finger second, both paths under skins/.
        this.prefsCurrentSkinHand = "skins/reka_kolor_03.png";
        this.prefsCurrentSkinFinger = "skins/palec_kolor_03.png";
        // The mask, small mask and glow defaults form one set, all named for the round shape under
        // shapes/.
        this.prefsCurrentMask = "shapes/maska_round.png";
        this.prefsCurrentMaskSmall = "shapes/maska_round_small.png";
        this.prefsCurrentGlow = "shapes/glow_round.png";
        // 0.5f is the nail length a new design starts with.
        this.prefsCurrentNailLength = 0.5f;
        this.prefsCurrentBackground = "backgrounds/tlo_01.jpg";
        // An empty ring or bracelet slot holds PREFS_DEFAULT_NULL, which is null: Ring and
        // Bracelet.reCreate take it as no item.
        this.prefsCurrentRing01 = PREFS_DEFAULT_NULL;
        this.prefsCurrentRing02 = PREFS_DEFAULT_NULL;
        this.prefsCurrentRing03 = PREFS_DEFAULT_NULL;
        this.prefsCurrentRing04 = PREFS_DEFAULT_NULL;
        this.prefsCurrentBracelet = PREFS_DEFAULT_NULL;
        // Five separate objects, so no two slots share state at the start.
        this.jsonNailData01 = new JsonNailData();
        this.jsonNailData02 = new JsonNailData();
        this.jsonNailData03 = new JsonNailData();
        this.jsonNailData04 = new JsonNailData();
        this.jsonNailData05 = new JsonNailData();
    }

    public JsonNailData getJsonNailData01()
    {
        return jsonNailData01;
    }

    public JsonNailData getJsonNailData02()
    {
        return jsonNailData02;
    }

    public JsonNailData getJsonNailData03()
    {
        return jsonNailData03;
    }

    public JsonNailData getJsonNailData04()
    {
        return jsonNailData04;
    }

    public JsonNailData getJsonNailData05()
    {
        return jsonNailData05;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<JsonTattooData> getListTattoos()
    {
        return listTattoos;
    }

    public String getPrefsCurrentBackground()
    {
        return prefsCurrentBackground;
    }

    public String getPrefsCurrentBracelet()
    {
        return prefsCurrentBracelet;
    }

    public String getPrefsCurrentGlow()
    {
        return prefsCurrentGlow;
    }

    public String getPrefsCurrentMask()
    {
        return prefsCurrentMask;
    }

    public String getPrefsCurrentMaskSmall()
    {
        return prefsCurrentMaskSmall;
    }

    public float getPrefsCurrentNailLength()
    {
        return prefsCurrentNailLength;
    }

    public String getPrefsCurrentRing01()
    {
        return prefsCurrentRing01;
    }

    public String getPrefsCurrentRing02()
    {
        return prefsCurrentRing02;
    }

    public String getPrefsCurrentRing03()
    {
        return prefsCurrentRing03;
    }

    public String getPrefsCurrentRing04()
    {
        return prefsCurrentRing04;
    }

    public String getPrefsCurrentSkinFinger()
    {
        return prefsCurrentSkinFinger;
    }

    public String getPrefsCurrentSkinHand()
    {
        return prefsCurrentSkinHand;
    }

    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    /**
     * Replaces the whole record for nail 01; the old record is dropped, not merged.
     */
    public void setJsonNailData01(JsonNailData jsonNailData01)
    {
        this.jsonNailData01 = jsonNailData01;
    }

    public void setJsonNailData02(JsonNailData jsonNailData02)
    {
        this.jsonNailData02 = jsonNailData02;
    }

    public void setJsonNailData03(JsonNailData jsonNailData03)
    {
        this.jsonNailData03 = jsonNailData03;
    }

    public void setJsonNailData04(JsonNailData jsonNailData04)
    {
        this.jsonNailData04 = jsonNailData04;
    }

    public void setJsonNailData05(JsonNailData jsonNailData05)
    {
        this.jsonNailData05 = jsonNailData05;
    }

    /**
     * Stores the given list as is; passing null leaves the design with a null list instead of the
     * empty default.
     */
    public void setListTattoos(List<JsonTattooData> listTattoos)
    {
        this.listTattoos = listTattoos;
    }

    public void setPrefsCurrentBackground(String prefsCurrentBackground)
    {
        this.prefsCurrentBackground = prefsCurrentBackground;
    }

    public void setPrefsCurrentBracelet(String prefsCurrentBracelet)
    {
        this.prefsCurrentBracelet = prefsCurrentBracelet;
    }

    public void setPrefsCurrentGlow(String prefsCurrentGlow)
    {
        this.prefsCurrentGlow = prefsCurrentGlow;
    }

    public void setPrefsCurrentMask(String prefsCurrentMask)
    {
        this.prefsCurrentMask = prefsCurrentMask;
    }

    public void setPrefsCurrentMaskSmall(String prefsCurrentMaskSmall)
    {
        this.prefsCurrentMaskSmall = prefsCurrentMaskSmall;
    }

    /**
     * Accepts any float; nothing limits the length to a range here.
     */
    public void setPrefsCurrentNailLength(float prefsCurrentNailLength)
    {
        this.prefsCurrentNailLength = prefsCurrentNailLength;
    }

    public void setPrefsCurrentRing01(String prefsCurrentRing01)
    {
        this.prefsCurrentRing01 = prefsCurrentRing01;
    }

    public void setPrefsCurrentRing02(String prefsCurrentRing02)
    {
        this.prefsCurrentRing02 = prefsCurrentRing02;
    }

    public void setPrefsCurrentRing03(String prefsCurrentRing03)
    {
        this.prefsCurrentRing03 = prefsCurrentRing03;
    }

    public void setPrefsCurrentRing04(String prefsCurrentRing04)
    {
        this.prefsCurrentRing04 = prefsCurrentRing04;
    }

    public void setPrefsCurrentSkinFinger(String prefsCurrentSkinFinger)
    {
        this.prefsCurrentSkinFinger = prefsCurrentSkinFinger;
    }

    public void setPrefsCurrentSkinHand(String prefsCurrentSkinHand)
    {
        this.prefsCurrentSkinHand = prefsCurrentSkinHand;
    }

    public void setThumbnailPath(String thumbnailPath)
    {
        this.thumbnailPath = thumbnailPath;
    }
}
