/*
 * Base for screens with a toolbar title bar: onCreate hides the window title and then calls
 * setUpContentView, setUpView and setUpData, so subclasses set their layout in the first of these.
 * The overridden setContentView puts a standard toolbar above any layout lacking one, then wires
 * the toolbar and title fields that later steps use. The three-argument setContentView also sets
 * the title text and menu, and the toolbar's back arrow and menu clicks come back to overridable
 * methods.
 */
package com.bellatro.frameworkxutil.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 带标题栏的页面. onCreate 依次调用 setUpContentView, setUpView, setUpData;
 * 布局里没有 toolbar 时, 在它上面加一个标题栏(toolbar, toolbar_title)
 */
public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener
{
    protected Toolbar toolbar;
    protected TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // the toolbar is the title bar; the window's own action bar is not shown
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: setUpView and setUpData can rely on toolbar and toolbar_title having been
        // set by the layout step.
        setUpContentView();
        setUpView();
        setUpData(savedInstanceState);
    }

    protected abstract void setUpContentView();

    protected abstract void setUpView();

    protected abstract void setUpData(Bundle savedInstanceState);

    @Override
    public void setContentView(int layoutResID)
    {
        LayoutInflater inflater = getLayoutInflater();
        // The content frame is passed only so the layout's root params are read; the view is
        // attached later.
        View content = inflater.inflate(layoutResID, (ViewGroup) findViewById(android.R.id.content), false);
        if (content.findViewById(R.id.toolbar) == null)
        {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            inflater.inflate(R.layout.widget_toolbar, root, true);
            // Height 0 with weight 1 gives the content all vertical space left under the toolbar.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content = root;
        }
        super.setContentView(content);
        setUpToolbar();
    }

    public void setContentView(int layoutResID, int titleResId)
    {
        setContentView(layoutResID, titleResId, 0);
    }

    /**
     * menuId 为 0 时没有菜单(子类可重写 setUpMenu 加自己的菜单)
     */
    public void setContentView(int layoutResID, int titleResId, int menuId)
    {
        // Title and menu come after the layout, since both need the toolbar found there.
        setContentView(layoutResID);
        setUpTitle(titleResId);
        setUpMenu(menuId);
    }

    private void setUpToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // The built-in title is cleared so only toolbar_title shows text.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onNavigationBtnClicked();
            }
        });
        toolbar.setOnMenuItemClickListener(this);
    }

    protected void setUpTitle(int titleResId)
    {
        // A resource id of 0 means no title and leaves the current text.
        if (titleResId > 0 && toolbar_title != null)
        {
            toolbar_title.setText(titleResId);
        }
    }

    protected void setUpMenu(int menuId)
    {
        if (toolbar != null)
        {
            // Clearing first keeps a repeated call from stacking menus; menuId 0 leaves the
            // toolbar with no items.
            toolbar.getMenu().clear();
            if (menuId > 0)
            {
                toolbar.inflateMenu(menuId);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Returns false, meaning not handled; subclasses override to react to items inflated by
        // setUpMenu.
        return false;
    }

    /**
     * 标题栏返回按钮
     */
    protected void onNavigationBtnClicked()
    {
        finish();
    }
}
