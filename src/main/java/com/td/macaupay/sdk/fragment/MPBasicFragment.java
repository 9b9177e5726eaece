/*
 * Base fragment that gives its subclasses a modal loading dialog created in onCreate, lookup of
 * view ids by resource name, and toast helpers. One helper maps a network failure status to a
 * timeout or generic error message. Subclasses wrap their HTTP calls with showLoadingDialog and
 * dismissLoadingDialog and report failures through networkError.
 */
package com.td.macaupay.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.view.MyDialog;

public class MPBasicFragment extends Fragment {

    /**
     * Created in onCreate and not closed by touching outside, so it stays up until
     * dismissLoadingDialog runs.
     */
    protected MyDialog dialog;
    private Context context;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new MyDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        context = getActivity();
    }

    /**
     * Resolves the name against the host activity's resources through M, so it needs the fragment
     * to be attached because it uses getActivity().
     */
    protected int findId(String str) {
        return M.findIdByName(getActivity(), str, "id");
    }


    /**
     * Any exception from show, including a null dialog before onCreate has run, is printed and
     * swallowed so the caller's request still proceeds.
     */
    protected synchronized void showLoadingDialog() {
        try {
            dialog.show();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    protected void dismissLoadingDialog() {
        try {
            // Skips dismissing when nothing is showing, so the several request callbacks that each
            // call this can all run safely in any order.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    protected void networkError(int statusCode, Throwable error) {
        Logger.d("[networkError]=" + statusCode + " " + error.getMessage());
        try {
            // Status 0 is treated as a timeout and shown as a long toast; any other status, such
            // as 500, gets the short generic network error toast.
            if (statusCode == 0) {
                showLongToast(getActivity().getString(M.findIdByName(getActivity(), "mpsdk_str_network_timeout", "string")));
            } else {
                showShortToast(getActivity().getString(M.findIdByName(getActivity(), "mpsdk_str_network_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showShortToast(String str) {
        // Does nothing for a null message or once the fragment is detached, since the toast needs
        // the activity as its context.
        if (str != null && getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showLongToast(String str) {
        if (str != null && getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
        }
    }

}
