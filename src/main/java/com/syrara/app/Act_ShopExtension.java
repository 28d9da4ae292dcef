/*
 * A bulk SMS screen for a shop. loadOptions reads cached init JSON from the "sys_version"
 * preferences and fills three spinners: customer type, service type and price. Each spinner's list
 * and name array starts with an "all" entry at index 0. sendMessage checks that the trimmed
 * description is not empty before starting the submit task. showErrorAndLogin opens Act_Login, and
 * onResume then acts on YycApplication.loginResult. A value of 1 starts either the user count task
 * or a resend, and 2 closes the screen. The flag is reset to 0 after each resume.
 */
package com.syrara.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.DictEntry;
import com.syrara.app.view.EditTextDel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_ShopExtension extends BaseActivity {
	
	Context context;
	/**
	 * The listener class names don't follow the layout: priceListener goes on priceSpinner,
	 * typeListener on typeSpinner, and customerTypeListener on customerTypeSpinner (sp_time).
	 */
	private AdapterView.OnItemSelectedListener priceListener=new ShopExtensionPriceSpinnerListener(this);
	private AdapterView.OnItemSelectedListener typeListener=new ShopExtensionServiceSpinnerListener(this);
	private AdapterView.OnItemSelectedListener customerTypeListener=new ShopExtensionCustomerSpinnerListener(this);
	/**
	 * shop extension customers
	 * 
	 */
	List customerTypes=new ArrayList();
	/**
	 * Runs parallel to customerTypes: names[0] and customerTypes[0] are both the "all" entry, and
	 * JSON item i sits at index i+1 in each. serviceNames and priceNames follow the same layout.
	 */
	private String[] customerTypeNames;
	String customerType="";
	/**
	 * shop extension services
	 * 
	 */
	List services=new ArrayList();
	private String[] serviceNames;
	String serviceType="";
	/**
	 * shop extension prices
	 * 
	 */
	List prices=new ArrayList();
	private String[] priceNames;
	String priceType="";
	
	Spinner customerTypeSpinner;
	Spinner typeSpinner;
	Spinner priceSpinner;
	EditTextDel descriptionEdit;
	int maxLength=70;
	ProgressDialog progressDialog;
	
	final void sendMessage(){
		// Trimming makes a whitespace-only description count as empty.
		String content = descriptionEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, "活动内容不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		// The trimmed text is the task's only parameter.
		new ShopExtensionSubmitTask(this).execute(new String[]{content});
    }
	
	private void initViews(){
		//shop extension time
		customerTypeSpinner=(Spinner)findViewById(R.id.sp_time);
		customerTypeSpinner.setOnItemSelectedListener(customerTypeListener);
		//shop extension desc
		descriptionEdit=(EditTextDel)findViewById(R.id.et_description);
		descriptionEdit.addTextChangedListener(new ShopExtensionTextWatcher(this));
		typeSpinner=(Spinner)findViewById(R.id.sp_type);
		typeSpinner.setOnItemSelectedListener(typeListener);
		priceSpinner=(Spinner)findViewById(R.id.sp_price);
		priceSpinner.setOnItemSelectedListener(priceListener);
	}
	
	final void showErrorAndLogin(String errorMsg){
		// Concatenating with "" turns a null errorMsg into the text "null" instead of throwing.
		Toast.makeText(context, "" + errorMsg, Toast.LENGTH_LONG).show();
		this.startActivity(new Intent(context,Act_Login.class).putExtra("_login_class", "1"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_shopextension, null));
		setTitleText("短信群发");
		context=this;
		findViewById(R.id.btn_send).setOnClickListener(new ShopExtensionSendClick(this));
		// initViews must run before loadOptions, because loadOptions sets adapters on the spinners
		// found here. In the other order the null spinner would throw inside loadOptions's catch,
		// and the spinners would stay empty.
		initViews();
		loadOptions();
	}
		
	private void loadOptions(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sys_version",Activity.MODE_PRIVATE);
		String defaultStr=sharedPreferences.getString("_init", "");
		// With no cached "_init" string, no adapter is set and all three lists stay empty.
		if(!defaultStr.equals("")){
			try {
				JSONObject o = new JSONObject(defaultStr);
				//get the customers
				JSONObject j=new JSONObject(o.getString("shopsmscumtomertype"));
				JSONArray ja=j.getJSONArray("items");
				customerTypeNames=new String[ja.length() + 1];
				customerTypeNames[0]="全部客户";
				for(int i=0;i<ja.length();i++){
					JSONObject jo=ja.getJSONObject(i);
					DictEntry dictEntry=new DictEntry();
					dictEntry.setDictCode(jo.getString("aid"));
					dictEntry.setDictName(jo.getString("title"));
					customerTypeNames[i + 1]=dictEntry.getDictName();
					customerTypes.add(dictEntry);
				}
				DictEntry dictEntry1=new DictEntry();
				dictEntry1.setDictCode("0");
				dictEntry1.setDictName("全部客户");
				// Inserting the "all" entry at 0 after the loop shifts the JSON entries to 1..n.
				// For items A and B this gives names ["全部客户", A, B] and a list [all, A, B], so
				// indexes line up.
				customerTypes.add(0,dictEntry1);
				//get the typeNames
				JSONObject _j=new JSONObject(o.getString("search_type"));
				// Key "4" holds pipe-separated "code,name" pairs; "3,X|5,Y" gives codes 3 and 5
				// with names X and Y. A pair without a comma throws on _types[1], which abandons
				// the whole load.
				String[] types=_j.getString("4").split("\\|");
				serviceNames=new String[types.length + 1];
				serviceNames[0]="全部服务";
				for(int j1=0;j1<types.length;j1++){
					String[] _types=types[j1].trim().split(",");
					DictEntry dictEntry=new DictEntry();
					dictEntry.setDictCode(_types[0]);
					dictEntry.setDictName(_types[1]);
					serviceNames[j1 + 1]=_types[1];
					services.add(dictEntry);
				}
				DictEntry dictEntry2=new DictEntry();
				dictEntry2.setDictCode("0");
				dictEntry2.setDictName("全部服务");
				services.add(0,dictEntry2);
				//get the priceNames
			    JSONObject _j1=new JSONObject(o.getString("shopcustomercarprice"));
			    JSONArray ja1=_j1.getJSONArray("items");
			    priceNames=new String[ja1.length() + 1];
			    priceNames[0]="全部价位";
			    for(int w=0;w<ja1.length();w++){
			    	JSONObject jo=ja1.getJSONObject(w);
					DictEntry dictEntry=new DictEntry();
					dictEntry.setDictCode(jo.getString("aid"));
					dictEntry.setDictName(jo.getString("title"));
					priceNames[w + 1]=jo.getString("title");
					prices.add(dictEntry);
			    }
			    DictEntry dictEntry3=new DictEntry();
				dictEntry3.setDictCode("0");
				dictEntry3.setDictName("全部价位");
				prices.add(0,dictEntry3);
				
			    // Adapters are set only after all three sections parse. An exception anywhere
			    // above is swallowed by the empty catch, leaving every spinner without an adapter
			    // and the lists possibly half filled.
			    ArrayAdapter<String> userAdapter=new ArrayAdapter<String>(context, R.layout.sp_textview, customerTypeNames);
	    		userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		customerTypeSpinner.setAdapter(userAdapter);
	    		
	    		ArrayAdapter<String> typeAdapter=new ArrayAdapter<String>(context, R.layout.sp_textview, serviceNames);
	    		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		typeSpinner.setAdapter(typeAdapter);
	    		
	    		ArrayAdapter<String> priceAdapter=new ArrayAdapter<String>(context, R.layout.sp_textview, priceNames);
	    		priceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		priceSpinner.setAdapter(priceAdapter);				
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loginResult is reset to 0 after every resume, so a login outcome is acted on only once.
		// The flag is 0 on a normal resume, and then nothing happens.
		if(YycApplication.loginResult==1){
			// With an empty description the user count task runs; otherwise the send interrupted
			// by the login is retried through sendMessage.
			if(TextUtils.isEmpty(descriptionEdit.getText().toString().trim())){
				new ShopExtensionUserCountTask(this).execute(new String[0]);
			} else{
				//send message
				this.sendMessage();
			}
		}else if(YycApplication.loginResult==2){
			this.finish();
		}
		//reset
		YycApplication.loginResult=0;
	}
	 
}
