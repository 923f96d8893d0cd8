/*
 * Wraps each layout passed to setContentView in a vertical column under a Toolbar built in code,
 * then makes that Toolbar the support action bar with an up arrow. Subclasses pass an ordinary
 * layout id and get the bar. The shared options menu sends home to back navigation, the categories
 * item to the right-side drawer, and share and save to inherited handlers.
 */
package com.ixvoro.nailsdesign.ui;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvoro.nailsdesign.R;

public class BaseToolBarActivity extends BaseActivity {

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.tool_bar_bg);
        toolbar.setTitleTextAppearance(this, R.style.Toolbar_TitleText);
        TypedValue tv = new TypedValue();
        // actionBarSize resolves to a dimension, so it is converted to pixels with the display
        // metrics and used as the toolbar's fixed height.
        getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);

        ll.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against ll without attaching it gives the layout LinearLayout parameters. The
        // next addView sets them to match parent, so the content fills the height left under the
        // toolbar.
        View view = inflater.inflate(layoutResId, ll, false);

        ll.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        super.setContentView(ll);
        // Must come after super.setContentView, because the toolbar can only be found by id once
        // it is in the window.
        initActionBar();
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.tool_bar_bg));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_categories:
                flipDrawer();
                return true;
            case R.id.share:
                shareImage();
                return true;
            case R.id.save:
                save_final_image();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void flipDrawer() {
        // Any layout that reaches this needs a DrawerLayout with id drawerLayout and a right-hand
        // drawer. Each call opens a closed drawer or closes an open one.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            drawer.openDrawer(Gravity.RIGHT);
        }
    }

}
