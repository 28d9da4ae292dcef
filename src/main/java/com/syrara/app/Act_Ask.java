/*
 * Collects a new question: title and content edits, plus a type spinner filled from the cached
 * init JSON. The submit button runs AskSubmitClickListener, which validates the form and starts
 * AskSubmitTask. typeItems holds the parsed types in spinner order, and the spinner's selection
 * goes to AskTypeSelectedListener. When a submit needs login, notifyNotLogin opens Act_Login, and
 * onResume reads YycApplication.loginResult on return to retry or close.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.DictEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Form for asking a question: title, type (search_type "4" of the cached "_init" JSON) and content.
 */
public class Act_Ask extends BaseActivity {
	Context context;
	EditText titleEdit;
	EditText contentEdit;
	Spinner typeSpinner;
	ProgressDialog progressDialog;
	List<DictEntry> typeItems = new ArrayList<DictEntry>();
	/**
	 * Starts empty; this class never assigns it.
	 */
	String selectedTypeId = "";

	/**
	 * Shows the message as a long toast, then opens Act_Login with "_login_class" set to "1".
	 */
	final void notifyNotLogin(String msg) {
		// Prefixing with "" shows a null message as the text "null".
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}

	/**
	 * search_type["4"] is "code,name|code,name"; typeItems keeps the spinner's order.
	 */
	private void initTypeSpinner() {
		String jsonData = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE)
				.getString("_init", "");
		if (!jsonData.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONObject searchType = new JSONObject(jsonObject.getString("search_type"));
				// split takes a regex, so the pipe is escaped; e.g. "1,A|2,B" gives two entries.
				String[] types = searchType.getString("4").split("\\|");
				String[] typeNames = new String[types.length];
				for (int i = 0; i < types.length; i++) {
					// Each entry needs a comma; without a name, cc[1] throws, and the empty catch
					// leaves the spinner with no adapter.
					String[] cc = types[i].trim().split(",");
					DictEntry dictEntry = new DictEntry();
					dictEntry.setDictCode(cc[0]);
					dictEntry.setDictName(cc[1]);
					typeNames[i] = cc[1];
					typeItems.add(dictEntry);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
						R.layout.sp_textview, typeNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				typeSpinner.setAdapter(adapter);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_ask, null));
		setTitleText("我要提问");
		context = this;
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		typeSpinner = (Spinner) findViewById(R.id.sp_type);
		// Must run after typeSpinner is found and before its listener is attached.
		initTypeSpinner();
		typeSpinner.setOnItemSelectedListener(new AskTypeSelectedListener(this));
		setOkButton(new AskSubmitClickListener(this), "提交");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from the login notifyNotLogin opened: 1 repeats the submit, 2 closes this screen
		if (YycApplication.loginResult == 1) {
			findViewById(R.id.btn_ok).performClick();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		// Reset on every resume, so each login result is acted on once.
		YycApplication.loginResult = 0;
	}
}
