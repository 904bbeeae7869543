/*
 * Collects the account, password and server used to log in, prefilling them from a private
 * shared-preferences file and keeping recent accounts and servers as histories for popup lists.
 * login checks the three fields, copies them to the application object and starts SplashActivity
 * for a result. If that result is RESULT_OK, onActivityResult writes the checkbox states, the
 * values and both histories back to preferences and opens MainActivity. onCreate calls login
 * itself when auto-login is stored and a saved password was loaded. The static helpers take the
 * activity as an argument and set its package-visible fields.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.renvonia.util.HistoryUtils;

public class LoginActivity extends Activity {
	
	private static final Logger logger = LoggerFactory.getLogger();
	
    private SharedPreferences prefs;
    private EditText passwordInput;
    private Button loginButton;
    AutoCompleteTextView accountInput;
    AutoCompleteTextView serverInput;
    CheckBox savePwdCheck;
    CheckBox autoLoginCheck;
    ImageView accountMoreButton;
    ImageView serverMoreButton;
    PopupWindow accountPopup;
    PopupWindow serverPopup;
    ListView accountList;
    ListView serverList;
    boolean accountListLoaded;
    boolean serverListLoaded;
    List savedAccounts;
    List savedServers;
    ArrayAdapter accountAdapter;
    ArrayAdapter serverAdapter;
    boolean pendingFlag;
    
    // Moves the value to the front of the history, keeps at most 6 entries and stores them comma separated
    private void saveHistory(List list, String value, String key) {
		int len = list.size();
		// Index of the first entry equal to value, or -1 if there is none; the match is
		// case-sensitive, so "Guest" and "guest" are kept apart.
		int sel = -1; 
		for (int i=0; i<len; ++i) {
			String inputValue = (String)list.get(i);
			if (inputValue.equals(value)) {
				sel = i;
				break;
			}
		}
		 
		// Removing the old copy before inserting keeps each value once, e.g. [a, b, c] saved with
		// b becomes [b, a, c].
		if (sel!=-1) {
			list.remove(sel);
		} 
		
		list.add(0, value);
		// Trimming from the end drops the oldest entries, so a seventh distinct value pushes the
		// last one out.
		if (list.size()>6) {
			while (list.size()>6) {
			    list.remove(list.size() - 1);
		    }
		}
		
		SharedPreferences.Editor editor = prefs.edit();
	    // Stored under key as one comma-joined string, which onCreate reads back through
	    // HistoryUtils.loadHistory.
	    editor.putString(key, StringUtils.join(list, ","));
	    editor.commit();
	}

    static void markAccountListLoaded(LoginActivity activity) {
    	activity.accountListLoaded = true;
    }

    static void initAccountPopup(LoginActivity activity) {
    	// The adapter is built over savedAccounts, the list onCreate loads from the save_account
    	// preference.
    	activity.accountAdapter = new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, activity.savedAccounts);
    	activity.accountList = new ListView(activity);
    	activity.accountList.setAdapter(activity.accountAdapter);
    	HistoryPopupListener listener = new HistoryPopupListener(activity);
    	activity.accountList.setOnItemClickListener(listener);
    	// Uses the field's measured width, which is 0 until the view has been laid out; the popup
    	// is made 12 pixels narrower than that.
    	int width = activity.accountInput.getWidth();
    	// The true argument makes the popup focusable, and the same listener object handles both
    	// item clicks and dismissal.
    	activity.accountPopup = new PopupWindow(activity.accountList, width - 12, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	activity.accountPopup.setOutsideTouchable(true);
    	activity.accountPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_bg));
    	activity.accountPopup.setOnDismissListener(listener);
    }

    static void markServerListLoaded(LoginActivity activity) {
    	activity.serverListLoaded = true;
    }

    /**
     * Mirrors initAccountPopup, but uses savedServers and the server field's width.
     */
    static void initServerPopup(LoginActivity activity) {
    	activity.serverAdapter = new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, activity.savedServers);
    	activity.serverList = new ListView(activity);
    	activity.serverList.setAdapter(activity.serverAdapter);
    	HistoryPopupListener listener = new HistoryPopupListener(activity);
    	activity.serverList.setOnItemClickListener(listener);
    	int width = activity.serverInput.getWidth();
    	activity.serverPopup = new PopupWindow(activity.serverList, width - 12, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	activity.serverPopup.setOutsideTouchable(true);
    	activity.serverPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_bg));
    	activity.serverPopup.setOnDismissListener(listener);
    }

    /**
     * Checks account, password and server in that order and shows a toast only for the first empty
     * one. The account and server are trimmed but the password is not, so a password made only of
     * spaces passes.
     */
    protected final void login() {
    	String server = serverInput.getText().toString().trim();
    	String password = passwordInput.getText().toString();
    	String account = accountInput.getText().toString().trim();
    	
    	if (account.length() == 0) {
    		Toast.makeText(this, getResources().getString(R.string.login_account_empty), Toast.LENGTH_SHORT).show();
    	} else if (password.length() == 0) {
    		Toast.makeText(this, getResources().getString(R.string.login_pwd_empty), Toast.LENGTH_SHORT).show();
    	} else if (server.length() == 0) {
    		Toast.makeText(this, getResources().getString(R.string.login_server_empty), Toast.LENGTH_SHORT).show();
    	} else {
	        // The credentials reach SplashActivity through the application object rather than
	        // intent extras, and request code 1 routes its answer back to onActivityResult.
	        GViewerApp app = (GViewerApp)getApplication();
	        app.setServerAddress(server);
	        app.setLoginName(account);
	        app.setPassword(password);
	        Intent intent = new Intent();
	        intent.setClass(this, SplashActivity.class);
	        startActivityForResult(intent, 1);
	    }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the values are read back from the application object, not from the text
        // fields.
        if (resultCode == RESULT_OK) {
        	GViewerApp app = (GViewerApp)getApplication();
        	String server = app.getServerAddress();
        	String account = app.getLoginName();
        	String password = app.getPassword();
        
        	SharedPreferences.Editor editor = prefs.edit();
		    editor.putBoolean("save_pwd", savePwdCheck.isChecked());
		    editor.putBoolean("auto_login", autoLoginCheck.isChecked());
		    editor.putString("server", server);
		    editor.putString("account", account);
		    // The password is kept only when the save box is ticked. Otherwise an empty string
		    // overwrites it, which also stops the next auto-login, because onCreate needs a
		    // non-empty password.
		    editor.putString("password", savePwdCheck.isChecked() ? password : "");
		    editor.commit();
		    saveHistory(savedAccounts, account, "save_account");
    		saveHistory(savedServers, server, "save_server");
		        
        	Intent intent = new Intent();
        	intent.setClass(this, MainActivity.class);
        	startActivity(intent);
        	// finish removes the login screen, so going back from MainActivity does not return
        	// here.
        	finish();
        } else if (resultCode == RESULT_CANCELED) {
        	// A cancel that carries result data closes the login screen as well; a cancel without
        	// data leaves it open for another try.
        	if (data!=null) {
        		finish();
        	}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PropertyConfigurator.getConfigurator(this).configure();
        // The same preferences file that MonitorActivity uses for its zoom and flash settings.
        prefs = getSharedPreferences("com.babelstart.gviewer", MODE_PRIVATE);
        setContentView(R.layout.login);
        accountInput = (AutoCompleteTextView)findViewById(R.id.login_editview_account);
        passwordInput	= (EditText)findViewById(R.id.login_edittext_pwd);
        serverInput = (AutoCompleteTextView)findViewById(R.id.login_edittext_server);
        savePwdCheck = (CheckBox)findViewById(R.id.login_chk_pwd);
        autoLoginCheck = (CheckBox)findViewById(R.id.login_chk_login);
        loginButton = (Button)findViewById(R.id.login_btn_login);
        savePwdCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
        autoLoginCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        // When nothing is stored yet, save-password defaults to on and auto-login to off.
        savePwdCheck.setChecked(prefs.getBoolean("save_pwd", true));
        boolean autoLogin = prefs.getBoolean("auto_login", false);
        autoLoginCheck.setChecked(autoLogin);
        accountInput.setText(prefs.getString("account", "guest"));
        // Stays empty unless the save box is ticked, so auto-login below cannot fire without a
        // stored password.
        String password = "";
        if (savePwdCheck.isChecked()) {
        	password = prefs.getString("password", "000000");
        	passwordInput.setText(password);
        }

        serverInput.setText(prefs.getString("server", "203.0.113.10"));
        
        accountMoreButton = (ImageView)findViewById(R.id.login_imageview_more_account);
        serverMoreButton = (ImageView)findViewById(R.id.login_imageview_more_server);
		MoreClickListener listener = new MoreClickListener(this);
		accountMoreButton.setOnClickListener(listener);
		serverMoreButton.setOnClickListener(listener);
		
		savedAccounts = new ArrayList();
		// Each history defaults to the same value as its input field when nothing has been saved
		// yet.
		HistoryUtils.loadHistory(prefs.getString("save_account", "guest"), savedAccounts);
		savedServers = new ArrayList();
		HistoryUtils.loadHistory(prefs.getString("save_server", "203.0.113.10"), savedServers);   
		
		
		GViewerApp app = (GViewerApp)getApplication();
		// The GPS fix flag and the speed unit are copied to the application object so other
		// screens can read them from there.
		app.setGpsFix(prefs.getBoolean("gps_fix", true));

		app.setSpeedUnit(prefs.getInt("speed_unit", 0));
		
 		// Auto-login runs unless the starting intent carries auto_login=false, and then only when
 		// the box is ticked and a password was loaded.
 		if (getIntent().getBooleanExtra("auto_login", true)) {
 		   if (autoLoginCheck.isChecked() && !password.equals("")) {		    
		       login();
 		   }	
 		}	
    }
    
    @Override
	protected void onDestroy() {
		// The popups exist only once their init helpers have run, so each one is null-checked
		// before it is dismissed.
		if (accountPopup!=null) {
			accountPopup.dismiss();
		}
		if (serverPopup!=null) {
			serverPopup.dismiss();
		}
		super.onDestroy();
	}
}
