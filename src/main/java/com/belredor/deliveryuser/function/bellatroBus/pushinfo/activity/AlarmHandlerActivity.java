/*
 * Shows incoming push messages as a list that can appear over the lock screen and wake the
 * display. Each launch or new intent reads the message fields from intent extras, stores them as a
 * PushInfo row in a local greenDAO database, and reloads the whole list from that table. Tapping a
 * row opens a screen chosen by the row's keyId, then closes this activity. Stored rows are wiped
 * on a tap, on unlock, on back or home, and on destroy, so the list gathers only the messages that
 * arrive while it is up.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsQutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;
import com.belredor.deliveryuser.function.bellatroBus.pushinfo.DaoMaster;
import com.belredor.deliveryuser.function.bellatroBus.pushinfo.DaoSession;
import com.belredor.deliveryuser.function.bellatroBus.pushinfo.PushInfo;
import com.belredor.deliveryuser.function.bellatroBus.pushinfo.PushInfoDao;
import com.belredor.deliveryuser.function.bellatroBus.pushinfo.adapter.AlarmAdapter;

import java.util.List;

import org.greenrobot.greendao.query.Query;


public class AlarmHandlerActivity extends Activity implements
		OnItemClickListener {

	private SQLiteDatabase sqLiteDatabase;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private PushInfoDao pushInfoDao;
	private AlarmAdapter adapter;
	/**
	 * Rows currently bound to the list; replaced on each query, not appended.
	 */
	private List<PushInfo> data = null;

	/**
	 * Fields of the latest push; getParam fills them and insertData copies them into a new row.
	 */
	private int keyId;
	private String message;
	private String orderNo;
	private String url;
	private String title;
	private Intent intent;
	private long goodsSourceId;

	ListView listView;
	private Window win;
	private ScreenListener screenListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		win = this.getWindow();
		// These flags let the window show above the keyguard, turn the screen on, and keep it on
		// while this activity is displayed.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_alarm_handler);

		listView = (ListView) findViewById(R.id.list);

		getMethod();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only new intents wake the screen through the power manager; onCreate uses only the
		// window flags.
		getPowerManager();
		getParam(intent);
		insertData();
	}

	/**
	 * openDb must run before insertData, because insertData writes through pushInfoDao.
	 */
	private void getMethod() {

		intent = getIntent();

		screenListener = new ScreenListener(this);

		listView.setOnItemClickListener(this);

		openDb();
		getParam(intent);
		insertData();

		getUserPresent();
	}

	/**
	 * Missing extras give 0 for keyId and goodsSourceId and null for the strings; a keyId of 0
	 * matches no case in onItemClick.
	 */
	private void getParam(Intent intent) {
		keyId = intent.getIntExtra("keyId", 0);
		message = intent.getStringExtra("message");
		orderNo = intent.getStringExtra("orderNo");
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");

		goodsSourceId = intent.getLongExtra(
				"goodsSourceId", 0l);
	}

	private void openDb() {
		// Opens or creates pushInfo.db in app storage; getWritableDatabase creates the schema on
		// first use.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"pushInfo.db", null);
		sqLiteDatabase = helper.getWritableDatabase();
		daoMaster = new DaoMaster(sqLiteDatabase);
		daoSession = daoMaster.newSession();
		pushInfoDao = daoSession.getPushInfoDao();
	}

	private void insertData() {
		PushInfo info = new PushInfo();
		info.setKeyId(keyId);
		info.setContent(message);
		info.setOrderNo(orderNo);
		info.setUrl(url);
		info.setTitle(title);
		info.setGoodsSourceId(goodsSourceId);
		// Each call adds a new row, so the same push delivered twice shows as two entries.
		pushInfoDao.insert(info);
		queryData();
	}

	private void queryData() {
		// The query has no conditions, so every stored row is listed. forCurrentThread returns the
		// instance for the calling thread, because greenDAO Query objects are tied to one thread.
		Query<PushInfo> query = pushInfoDao.queryBuilder().build();
		data = query.forCurrentThread().list();
		adapter = new AlarmAdapter(this, data);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		screenListener.unregisterListener();
		// Emptying the table before closing leaves no rows for the next launch.
		pushInfoDao.deleteAll();
		sqLiteDatabase.close();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Row data is read from the ViewHolder tag that AlarmAdapter set on the view, not from
		// data at position.
		AlarmAdapter.ViewHolder holder = (AlarmAdapter.ViewHolder) view.getTag();

		Intent intent;
		Bundle bundle;
		// keyId 1000 opens the quotation list with goodsId. 1001 to 1004 open order details with
		// orderNo and goodsSourceId. 1005 and 1007 open a web page with title and url. Any other
		// value opens nothing.
		switch (holder.keyId) {

		case 1000:
			intent = new Intent(this, GoodsQutationListActivity.class);
			bundle = new Bundle();
			bundle.putInt("keyId", holder.keyId);
			bundle.putString("content", holder.content);
			bundle.putLong("goodsId", holder.goodsSourceId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1001:
			intent = new Intent(this, BusOrderDetailsActivity.class);
			bundle = new Bundle();
			bundle.putInt("keyId", holder.keyId);
			bundle.putString("orderNo", holder.orderNo);
			bundle.putLong("goodsSourceId", holder.goodsSourceId);

			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1002:
			intent = new Intent(this, BusOrderDetailsActivity.class);
			bundle = new Bundle();
			bundle.putInt("keyId", holder.keyId);
			bundle.putString("orderNo", holder.orderNo);
			bundle.putLong("goodsSourceId", holder.goodsSourceId);

			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1003:
			intent = new Intent(this, BusOrderDetailsActivity.class);
			bundle = new Bundle();
			bundle.putInt("keyId", holder.keyId);
			bundle.putString("orderNo", holder.orderNo);
			bundle.putLong("goodsSourceId", holder.goodsSourceId);

			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1004:
			intent = new Intent(this, BusOrderDetailsActivity.class);
			bundle = new Bundle();
			bundle.putInt("keyId", holder.keyId);
			bundle.putString("orderNo", holder.orderNo);
			bundle.putLong("goodsSourceId", holder.goodsSourceId);

			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1005:
			intent = new Intent(this, WebViewActivity.class);
			bundle = new Bundle();
			bundle.putString("title", holder.title);
			bundle.putString("url", holder.url);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1007:
			intent = new Intent(this, WebViewActivity.class);
			bundle = new Bundle();
			bundle.putString("title", holder.title);
			bundle.putString("url", holder.url);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Runs for every keyId, unmatched ones included, so any tap closes the list and empties
		// the table.
		finish();
		pushInfoDao.deleteAll();
	}

	/**
	 * Only when the screen is off, acquires a bright wake lock with ACQUIRE_CAUSES_WAKEUP, which
	 * turns the screen on, and releases it at once. The window flags then keep the screen on.
	 */
	private void getPowerManager() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (!pm.isScreenOn()) {
			WakeLock wl = pm.newWakeLock(
					PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
			wl.acquire();
			wl.release();
		}
	}

	/**
	 * Clears stored rows once ScreenListener reports that the user has unlocked the device; the
	 * listener is unregistered in onDestroy.
	 */
	private void getUserPresent() {
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			@Override
			public void onUserPresent() {
				pushInfoDao.deleteAll();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back counts only on its first down event, so holding the key does not repeat the wipe.
		// The event still goes to super, so back still closes the activity.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0)
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			pushInfoDao.deleteAll();
		}
		return super.onKeyDown(keyCode, event);
	}
}
