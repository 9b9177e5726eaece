/*
 * Lets the user invite a phone number, either typed in or picked from the device contacts, and
 * disables numbers the server reports as not invitable. initComponent binds the views and attaches
 * the adapter. It then asks for the invited count and either loads the contacts or requests
 * READ_CONTACTS; onRequestPermissionsResult loads them once that is granted. loadContacts fills
 * the shared contacts list and sends all of its numbers to getDisableMobiles, whose answer fills
 * disableMobiles. The typed-number button and every row button both go through invite. The adapter
 * reads contacts and disableMobiles on each redraw, so every change to them is followed by
 * notifyDataSetChanged.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.JsonUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.widgets.view.QuickAlphabeticBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 邀请好友：输入手机号或从通讯录中选人邀请。已注册或已邀请过的号码（服务器 getDisableMobiles 返回）不能再邀请；
 * 顶部显示已邀请人数（invitationResult 的 count）。
 */
public class InvitationActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult,
     * so that only this request's answer triggers loading.
     */
    private static final int REQUEST_CONTACTS = 100;

    Toolbar mToolbar;
    ListView mListView;
    QuickAlphabeticBar mAlphabeticBar;
    TextView mInvitationResult;
    Button mInvitationBtn;
    EditText mPhone;
    TextView mContactNoPermission;

    /**
     * Each entry is {display name, normalized number, index letter}. The alphabet bar matches
     * index 2, and disableMobiles and invite use index 1.
     */
    private List<String[]> contacts = new ArrayList<String[]>();
    /**
     * Filled from the server answer and by each successful invite, and never cleared here, so it
     * only grows while the activity lives.
     */
    private Set<String> disableMobiles = new HashSet<String>();
    private ContactAdapter adapter;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // The adapter holds no data of its own; it reads the activity's contacts and
        // disableMobiles directly.
        adapter = new ContactAdapter();
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_invitation);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.contact_list);
        mAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        mInvitationResult = (TextView) findViewById(R.id.invitation_result);
        mInvitationBtn = (Button) findViewById(R.id.invitation);
        mPhone = (EditText) findViewById(R.id.phone);
        mContactNoPermission = (TextView) findViewById(R.id.contact_no_permission);
        setToolbar(mToolbar, R.id.tvTitle, "邀请好友");
        mListView.setAdapter(adapter);
        // The invited count is requested whether or not contact access is granted.
        getInvitationResult();
        // With the permission already held, contacts load at once. Otherwise the no-permission
        // hint stays visible until loadContacts hides it, and stays for good if the user denies.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            mContactNoPermission.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    protected void initListener() {
        mInvitationBtn.setOnClickListener(this);
        // 按字母跳到第一个姓名排序键以该字母开头的联系人
        mAlphabeticBar.setOnTouchingLetterChangedListener(new QuickAlphabeticBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // A linear scan works because contacts is in sort-key order, so the first match is
                // the top of that letter's block. A letter with no contacts leaves the list where
                // it is, and "#" matches contacts whose key does not start with A–Z.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i)[2].equals(letter)) {
                        mListView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code loads contacts. A denial, or an empty grantResults
        // from a cancelled dialog, leaves the hint showing and the list empty.
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation:
                // Trimmed so surrounding spaces don't fail the format check. The format is checked
                // before the disabled set, so a malformed number always gets the format toast.
                String mobile = mPhone.getText().toString().trim();
                if (!StringUtil.isMobile(mobile)) {
                    showToast(R.string.wrong_phone_format);
                } else if (disableMobiles.contains(mobile)) {
                    showToast("该号码已注册或已邀请");
                } else {
                    invite(mobile);
                }
                break;
        }
    }

    /**
     * 读取通讯录中的手机号（去掉空格、横线和 +86），按姓名排序键（中文为拼音）排序，记下索引字母
     */
    private void loadContacts() {
        // Runs only once the permission is held, so the hint can go.
        mContactNoPermission.setVisibility(View.GONE);
        // Cleared so that a repeated load cannot append the same contacts twice.
        contacts.clear();
        // Drops numbers that appear on more than one contact or row; the first one in sort order
        // wins.
        Set<String> seen = new HashSet<String>();
        StringBuilder mobiles = new StringBuilder();
        // Columns are read by position: 0 name, 1 number, 2 sort key. Ascending sort-key order
        // keeps the list in step with the alphabet bar.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY},
                null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Spaces and dashes are removed first, then a leading +86: e.g. "+86
                // 138-1234-5678" → "+8613812345678" → "13812345678".
                String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                String sortKey = cursor.getString(2) == null ? "" : cursor.getString(2).toUpperCase();
                // e.g. sort key "zhang san" → "ZHANG SAN" → letter "Z". An empty key, or one
                // starting with a digit or other non-letter, gets "#".
                String letter = sortKey.length() > 0 && sortKey.charAt(0) >= 'A' && sortKey.charAt(0) <= 'Z' ? sortKey.substring(0, 1) : "#";
                // Numbers failing StringUtil.isMobile are skipped. seen.add returns false for a
                // repeat, so duplicates are skipped too.
                if (StringUtil.isMobile(number) && seen.add(number)) {
                    // A contact without a name shows its number, so no row has a blank name.
                    contacts.add(new String[]{StringUtil.isEmpty(name) ? number : name, number, letter});
                    // Builds a comma-joined list, e.g. "13812345678,13987654321", for the single
                    // getDisableMobiles request.
                    mobiles.append(mobiles.length() > 0 ? "," : "").append(number);
                }
            }
            cursor.close();
        }
        // Refreshes before the server answers, so rows appear at once with every invite button
        // enabled until the disabled set arrives.
        adapter.notifyDataSetChanged();
        // No request is sent when no contact had a usable number.
        if (mobiles.length() > 0) {
            getDisableMobiles(mobiles.toString());
        }
    }

    /**
     * 已注册或已邀请过的号码
     */
    private void getDisableMobiles(String mobiles) {
        MineAPI.getInstance().getDisableMobiles(mobiles, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                try {
                    // The response data is serialized back to JSON and read as an array of
                    // strings. Anything else throws, the set stays as it was, and the catch
                    // swallows the error.
                    JSONArray array = new JSONArray(JsonUtil.toJson(jsonResponse.data));
                    for (int i = 0; i < array.length(); i++) {
                        disableMobiles.add(array.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the list redraws even when parsing failed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showRequestToast(status, errorMsg);
            }
        });
    }

    /**
     * 已邀请人数
     */
    private void getInvitationResult() {
        MineAPI.getInstance().invitationResult(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                try {
                    // Expects an object with an integer "count". On any parse failure the label
                    // keeps its previous text.
                    int count = new JSONObject(JsonUtil.toJson(jsonResponse.data)).getInt("count");
                    mInvitationResult.setText("已邀请" + count + "位好友");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showRequestToast(status, errorMsg);
            }
        });
    }

    private void invite(final String mobile) {
        // The loading dialog is hidden on both the success and the failure path.
        showLoadingDialog();
        MineAPI.getInstance().invitation(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                showToast("邀请已发送");
                // Adding locally blocks the number at once, without another getDisableMobiles
                // call. The count is then fetched again so the header matches.
                disableMobiles.add(mobile);
                mPhone.setText("");
                adapter.notifyDataSetChanged();
                getInvitationResult();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows reuse their view; every field, including the click listener, is set
            // again below.
            if (view == null) {
                view = LayoutInflater.from(InvitationActivity.this).inflate(R.layout.item_invitation_contact, null);
            }
            // Final so the click listener captures this row's contact. Because the listener is
            // replaced on every bind, a recycled row always invites the contact it currently
            // shows.
            final String[] contact = contacts.get(position);
            ((TextView) view.findViewById(R.id.tvContactName)).setText(contact[0]);
            ((TextView) view.findViewById(R.id.tvContactPhone)).setText(contact[1]);
            Button inviteBtn = (Button) view.findViewById(R.id.btnInvite);
            // The button is disabled for numbers in disableMobiles, which also stops a second
            // invite from the row.
            boolean disabled = disableMobiles.contains(contact[1]);
            inviteBtn.setEnabled(!disabled);
            inviteBtn.setText(disabled ? "已邀请" : "邀请");
            inviteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invite(contact[1]);
                }
            });
            return view;
        }
    }
}
