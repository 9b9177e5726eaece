/*
 * Runs the subclass's setUpView with the created view and then setUpData, once per view creation,
 * after onCreateView has returned that view.
 */
package com.bellatro.frameworkxutil.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 子类在 onCreateView 里给出视图, 视图创建后依次调用 setUpView, setUpData
 */
public abstract class BaseFragment extends Fragment
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view);
        setUpData();
    }

    public abstract void setUpView(View view);

    public abstract void setUpData();
}
