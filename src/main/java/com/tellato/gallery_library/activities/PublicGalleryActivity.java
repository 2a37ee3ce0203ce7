/*
 * Android activity whose onCreate only sets the library's activity_public_gallery layout as its
 * content, with no other behaviour.
 */
package com.tellato.gallery_library.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellato.android.cm_libs.R;

public class PublicGalleryActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_gallery);
    }
}
