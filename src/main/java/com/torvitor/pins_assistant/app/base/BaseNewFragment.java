/*
 * Base fragment paired with BaseNewActivity. onCreateView takes the host activity as context,
 * creates the Ant helper for it, and inflates and binds the layout from getLayoutId. onViewCreated
 * then runs build and sets isBuild. onDestroyView undoes the event registration and the
 * ButterKnife binding, and the remaining lifecycle overrides forward each state change to the
 * Sensors analytics helpers.
 */
package com.torvitor.pins_assistant.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.data.network.APIService;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class BaseNewFragment extends Fragment {
    /**
     * Assigned only in onCreateView, so showToast and anything else that uses it must not run
     * before the view is created.
     */
    protected BaseNewActivity context;
    protected LayoutInflater layoutInflater;
    protected View contentView;
    protected Unbinder unbinder;

    public Ant ant;
    public String userId = SpTools.getString("KEY_USER_ID");
    /**
     * Becomes true once build has returned, so subclasses can check that views are bound and build
     * has run.
     */
    protected boolean isBuild = false;

    public APIService apiService = RetrofitTools1.createApi(APIService.class);

    protected abstract int getLayoutId();

    protected abstract void build();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        // The cast requires every host activity to extend BaseNewActivity; any other host throws
        // ClassCastException here.
        ant = Ant.build(context = (BaseNewActivity) getActivity());
        // The Fragment default returns a view only when a layout id was given to its constructor.
        // Otherwise getLayoutId is inflated with attachToRoot false, because the fragment manager
        // adds the view to the container itself.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        // Stored so onDestroyView can release the bindings; that call would fail if bind had not
        // happened.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // build runs after binding, so the bound views are usable inside it.
        build();
        isBuild = true;
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SysUtils.unRegisterEvent(this);
        // Releases the view references once the view hierarchy is destroyed; unbinding twice
        // throws.
        unbinder.unbind();
    }

    public void showToast(final @StringRes int message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(context, message);
            }
        });

    }

    public void showToast(final String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(context, message);
            }
        });

    }


    protected ParamMap newParam() {
        return new ParamMap();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This hook and the ones below call super first and then report the change to
        // FragmentTrackHelper, so page visibility is tracked.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
