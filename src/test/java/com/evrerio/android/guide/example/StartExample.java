/*
 * Starts the launcher activity under Robolectric, prints its title, then walks the content view
 * tree depth-first and prints each TextView's text in child order, each wrapped in brackets.
 */
package com.evrerio.android.guide.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerio.android.guide.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: Robolectric, the host here, starts the app's launcher activity, and this
 * prints what its screen shows. Left out of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void start()
    {
        // setup() runs the create, start and resume steps, so the layout is inflated before any
        // view is read.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("[" + main.getTitle() + "]");
        // android.R.id.content holds only the activity's own layout, not the window decor.
        print(main.findViewById(android.R.id.content));
    }

    private static void print(View view)
    {
        // Buttons and other TextView subclasses print their text too; views that are neither print
        // nothing.
        if (view instanceof TextView)
        {
            System.out.println("[ " + ((TextView) view).getText() + " ]");
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
