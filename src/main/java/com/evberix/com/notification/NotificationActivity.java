/*
 * Turns a tapped push notification into navigation. init reads the "pojoOnClick" extra as JSON
 * into a PushPojo and copies the routing values from its tx_notes into fields. startActivity runs
 * 100 ms later and reads those fields, so init must run first. If the app process is found, an
 * empty activity value sends url, http and the notes JSON to MainActivity; a known activity name
 * with both khbh and khzh opens a news screen; missing ids send the same extras to MainActivity
 * through a PendingIntent. If the process is not found, a fixed URI is launched instead.
 */
package com.evberix.com.notification;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evberix.com.R;
import com.evberix.com.receiver.AppShortCutUtil;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.news.NewsCollectionActivity;
import com.evberix.com.ui.news.NewsCommentActivity;
import com.evberix.com.ui.news.NewsFollowActivity;
import com.evberix.com.ui.news.NewsMainActivity;
import com.muzhi.camerasdk.BaseActivity;

import java.util.List;

public class NotificationActivity extends BaseActivity{

	/**
	 * Extra keys under which url, http and the notes JSON are passed to MainActivity on both
	 * MainActivity paths.
	 */
	public static final String JP_URL = "jp_url";
	public static final String JP_HTTP = "jp_http";
	public static final String PUSH_JSON = "push_json";

	/**
	 * The notes re-serialized to JSON; it stays null when the payload or its tx_notes is absent,
	 * and PUSH_JSON then carries null.
	 */
	String push = null;
	String url = null;
	String http = null;
	/**
	 * Defaults to "" so that a payload without notes takes the plain MainActivity branch in
	 * startActivity.
	 */
	String activity = "";
	PushParam param;

	PushPojo pojo;
	int plus = 1;
	int msg_plus = 0;
	@BindView(R.id.back_img)
	public ImageView back_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Routing is posted to the main looper 100 ms later; in the same step the static counter
		// in NotificationService and the launcher badge are both set back to 0.
		new Handler().postDelayed(()->{
			startActivity();
			NotificationService.msg_plus = 0;
			AppShortCutUtil.setCount(0,this,"","");
		},100);
		setContentView(R.layout.activity_notifition);
	}

	public void init(){
		String pending = getIntent().getStringExtra("pending");
		String pojoOnclick = getIntent().getStringExtra("pojoOnClick");
		Gson gson = new Gson();
		// A missing extra gives a null string, for which Gson returns null, so pojo is null and
		// every routing field keeps its default.
		pojo = gson.fromJson(pojoOnclick, PushPojo.class);
		if (null != pojo){
			if (pojo.getTx_notes()!=null){
				// Only tx_notes is re-encoded, so MainActivity receives the nested notes object
				// and not the whole message.
				push= gson.toJson(pojo.getTx_notes(), PushNotes.class);
			}
			if (pojo.getTx_notes()!=null){
				plus = pojo.getTx_notes().getMsg_plus();
				url = pojo.getTx_notes().getUrl();
				http = pojo.getTx_notes().getHttp();
				activity = pojo.getTx_notes().getActivity();
				param = pojo.getTx_notes().getParam();
			}
		}

	}
	public void startActivity(){
		// Looks for a running process named exactly as this package. The check is by process, not
		// by whether any activity is visible.
		if (isAppAlive(this, "com.evberix.com")){
			// TextUtils.isEmpty treats null and "" alike, so both open MainActivity with the push
			// extras.
			if (TextUtils.isEmpty(activity)){
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.putExtra(JP_URL,url);
				intent.putExtra(JP_HTTP,http);
				intent.putExtra(PUSH_JSON,push);
				startActivity(intent);
			}else {
				// Both ids must be non-empty to reach a news screen. Names are matched exactly
				// ("myMsg", "follow", "comment", "collection"). Any other name starts nothing and
				// goes straight on to finish().
				if (param != null && !TextUtils.isEmpty(param.getKhbh())&&!TextUtils.isEmpty(param.getKhzh())){
					String khbh = param.getKhbh();
					String khzh = param.getKhzh();
					if (TextUtils.equals(activity,"myMsg")){
						startActivity(khbh,khzh,NewsMainActivity.class);
					}else if (TextUtils.equals(activity,"follow")){
						startActivity(khbh,khzh,NewsFollowActivity.class);
					}else if (TextUtils.equals(activity,"comment")){
						startActivity(khbh,khzh,NewsCommentActivity.class);
					}else if (TextUtils.equals(activity,"collection")){
						startActivity(khbh,khzh,NewsCollectionActivity.class);
					}
				}else {
					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(JP_URL,url);
					intent.putExtra(JP_HTTP,http);
					intent.putExtra(PUSH_JSON,push);
					// The MainActivity intent is wrapped in a PendingIntent with request code 0
					// and sent at once. The return that follows skips the finish() at the end on
					// this path.
					PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
					try {
						pendingIntent.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
					return;
				}

			}
		}else {
			Intent intent = new Intent();
			// The intent names no component, so the system resolves it to whichever activity
			// declares this scheme and host; the page goes as its url parameter, its own
			// parameters beside it.
			intent.setData(Uri.parse("myzx://com.evberix.com/init" + (TextUtils.isEmpty(url) ? "" : "?url=" + url.replaceFirst("\\?", "&"))));
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Scans the running processes in order and returns true at the first whose processName equals
	 * packageName exactly. An empty list gives false. Every name seen is logged under the
	 * "Service" tag.
	 */
	public static boolean isAppAlive(Context context, String packageName){
		ActivityManager activityManager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		for(int i = 0; i < processInfos.size(); i++){
			Log.i("Service", "--------processname="+processInfos.get(i).processName);
			if( processInfos.get(i).processName.equals(packageName)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens mClass in a new task and passes the two ids under the keys "khbh" and "khzh".
	 */
	public void  startActivity(String khbh, String khzh,Class mClass){
		Intent intent = new Intent(this, mClass);
		intent.putExtra("khbh",khbh);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("khzh",khzh);
		startActivity(intent);
	}

	/**
	 * Looks only at the top task (getRunningTasks(1)) and compares the package of its top activity
	 * with this app's package. get(0) needs at least one task to be returned.
	 */
	public static boolean isRunningForeground (Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
		String currentPackageName = runningTaskInfos.get(0).topActivity.getPackageName() ;
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName()))
		{
			return true ;
		}
		return false ;
	}


}
