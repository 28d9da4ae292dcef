/*
 * Shows one customer record, either read-only for an existing customer or editable for a new one,
 * and gathers input to pass to background tasks. onCreate runs initViews, which wires the widgets
 * and fills the price and source spinners from a JSON dictionary cached in the "sys_version"
 * preferences. A "_cid" extra selects view mode and starts the detail and car-list tasks; without
 * it the screen opens in edit mode with a car picker and a save button. onResume reads the static
 * YycApplication.selectedCar and loginResult, which other screens set. Avatar images go through
 * pick or camera, then crop, then JPEG bytes, then an upload task, and extra title/desc rows are
 * turned into itemsJson before each submit.
 */
package com.syrara.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.DictEntry;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.DateUtils;
import com.syrara.app.util.PhoneNumberValidator;
import com.syrara.app.view.ConvertNoscrollListView;
import com.syrara.app.view.EditTextDel;
import com.syrara.app.view.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_CustomerEdit extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Titles shown by the source spinner, in the same order as sourceOptions so that one spinner
     * position indexes both.
     */
    private String[] sourceTitles;
    private EditTextDel mileageEdit;
    /**
     * Bitmap returned by the crop step in onActivityResult; avatarBytes holds it as JPEG bytes at
     * quality 75 for the upload task, which gets this activity.
     */
    Bitmap avatarBitmap;
    byte[] avatarBytes;
    String avatarAttachId;
    TextView carDateView;
    TextView userDateView;
    RadioButton manRadio;
    RadioButton womanRadio;
    Spinner sourceSpinner;
    Spinner priceSpinner;
    EditTextDel customerNameEdit;
    EditTextDel customerPhoneEdit;
    EditTextDel customerChatEdit;
    EditTextDel addressEdit;
    EditTextDel occupationEdit;
    DateTimePickerDialog datePicker = new DateTimePickerDialog();

    Context context;
    /**
     * Stays empty for a new customer; set from the "_cid" extra, it decides view or edit mode in
     * onCreate and is passed as "_cusid" when adding a car.
     */
    String customerId = "";
    ConvertNoscrollListView carListView;
    String carDate = "";
    String userDate = "";
    String sexCode = "1";
    private LinearLayout itemContainer;
    private ImageView carImage;
    /**
     * Inflated customer_item rows, kept in the same order as they are added to itemContainer;
     * removeItemView takes a row out of both.
     */
    private ArrayList itemViews = new ArrayList();
    /**
     * Empty when no row has both a title and a desc, otherwise a JSON array built by
     * buildItemsJson.
     */
    String itemsJson = "";
    /**
     * Required by saveCustomer; filled in onResume from the car picked on the selection screen.
     */
    String selectedCarId = "";
    PopupWindow deletePopup;
    /**
     * DictEntry objects built in loadOptions, index-aligned with priceTitles.
     */
    List priceOptions = new ArrayList();
    String priceId = "";
    /**
     * DictEntry objects built in loadOptions, index-aligned with sourceTitles.
     */
    List sourceOptions = new ArrayList();
    String sourceId = "";
    private String[] priceTitles;
    List carModels = new ArrayList();
    String pressedCarId = "";
    PhotoPickPopup avatarPopup;
    RoundedImageView userAvatar;
    String photoFileName;
    int screenHeight;
    String maxDate;
    private View deletePopupView;
    ProgressDialog progressDialog;
    private RadioGroup sexGroup;
    String minDate = "";
    private EditTextDel plateNumEdit;

    /**
     * Returns the position of the entry whose "aid" equals aId in the given dictionary group, for
     * use as a spinner selection. An empty cache, a missing group, a parse error, a null aId or no
     * match all give 0, so the spinner falls back to the first option. Example: aids "a","b","c"
     * with aId "c" give 2.
     */
    int findOptionIndex(String groupKey, String aId) {
        int found = 0;
        SharedPreferences prefs = this.context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
        String sysEmum = prefs.getString("_init", "");
        try {
            if (!sysEmum.equals("")) {
                JSONObject json = new JSONObject(sysEmum);
                // Each group is stored as a JSON string holding an object with an "items" array,
                // so it is parsed a second time.
                JSONArray items = new JSONObject(json.getString(groupKey)).getJSONArray("items");
                this.sourceTitles = new String[items.length()];
                int i = 0;
                // Stops at the first match; found keeps 0 if the loop runs out.
                while (true) {
                    int i2 = i;
                    if (i2 >= items.length()) {
                        break;
                    } else if (aId.equals(items.getJSONObject(i2).getString("aid"))) {
                        found = i2;
                        break;
                    } else {
                        i = i2 + 1;
                    }
                }
            }
        } catch (Exception e) {
        }
        return found;
    }

    /**
     * Locks the form for reading: text fields and the source spinner are disabled, the gender
     * radio group gives way to a text label, the add-row link is hidden, and the extra rows are
     * locked.
     */
    final void enterViewMode() {
        this.sourceSpinner.setEnabled(false);
        this.customerNameEdit.setEnabled(false);
        this.customerPhoneEdit.setEnabled(false);
        this.customerChatEdit.setEnabled(false);
        this.addressEdit.setEnabled(false);
        this.occupationEdit.setEnabled(false);
        this.sexGroup.setVisibility(View.GONE);
        findViewById(R.id.tv_sex).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_addview).setVisibility(View.GONE);
        // The dial row appears only when there is a number to call.
        if (!TextUtils.isEmpty(this.customerPhoneEdit.getText().toString().trim())) {
            findViewById(R.id.ly_phone).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ly_phone).setVisibility(View.GONE);
        }
        findViewById(R.id.img_user_date).setVisibility(View.GONE);
        findViewById(R.id.img_sp_user).setVisibility(View.GONE);
        setItemsEditable(false);
    }

    /**
     * Reverses enterViewMode and gives the extra rows back their editing state.
     */
    final void enterEditMode() {
        this.sourceSpinner.setEnabled(true);
        this.customerNameEdit.setEnabled(true);
        Editable etable = this.customerNameEdit.getText();
        // Moves the cursor to the end so typing adds to the existing text rather than inserting at
        // the start.
        Selection.setSelection(etable, etable.length());
        this.customerPhoneEdit.setEnabled(true);
        Editable etable2 = this.customerPhoneEdit.getText();
        Selection.setSelection(etable2, etable2.length());
        this.customerChatEdit.setEnabled(true);
        Editable etable3 = this.customerChatEdit.getText();
        Selection.setSelection(etable3, etable3.length());
        this.addressEdit.setEnabled(true);
        Editable etable4 = this.addressEdit.getText();
        Selection.setSelection(etable4, etable4.length());
        this.occupationEdit.setEnabled(true);
        Editable etable5 = this.occupationEdit.getText();
        Selection.setSelection(etable5, etable5.length());
        findViewById(R.id.tv_sex).setVisibility(View.GONE);
        this.sexGroup.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_addview).setVisibility(View.VISIBLE);
        // Dialing is offered only in view mode.
        findViewById(R.id.ly_phone).setVisibility(View.GONE);
        findViewById(R.id.img_user_date).setVisibility(View.VISIBLE);
        findViewById(R.id.img_sp_user).setVisibility(View.VISIBLE);
        setItemsEditable(true);
    }

    /**
     * Used for the car image as well. A placeholder shows while loading and a fallback on failure,
     * images are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
     * four.
     */
    void loadAvatar(String pic_url, ImageView avatar) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_user_default).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(pic_url, avatar, options);
    }

    /**
     * Enables or disables each row's title and desc fields.
     */
    private void setItemsEditable(boolean flag) {
        if (this.itemViews.size() > 0) {
            for (int i = 0; i < this.itemViews.size(); i++) {
                EditText titleEdit = (EditText) ((View) this.itemViews.get(i)).findViewById(R.id.et_title);
                EditTextDel descEdit = (EditTextDel) ((View) this.itemViews.get(i)).findViewById(R.id.et_desc);
                titleEdit.setEnabled(flag);
                descEdit.setEnabled(flag);
                // Called after each toggle so a locked desc field shows no clear icon.
                descEdit.hideClearIcon();
            }
            // only the last item shows its remove button while editing
            if (flag) {
                if (this.itemViews.size() > 0) {
                    for (int i2 = 0; i2 < this.itemViews.size(); i2++) {
                        ((View) this.itemViews.get(i2)).findViewById(R.id.btn_removeview).setVisibility(View.GONE);
                    }
                    ((View) this.itemViews.get(this.itemViews.size() - 1)).findViewById(R.id.btn_removeview).setVisibility(View.VISIBLE);
                }
            } else if (this.itemViews.size() > 0) {
                // In view mode no row can be removed.
                for (int i3 = 0; i3 < this.itemViews.size(); i3++) {
                    ((View) this.itemViews.get(i3)).findViewById(R.id.btn_removeview).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the clear buttons of the five customer text fields.
     */
    final void hideClearIcons() {
        this.customerNameEdit.hideClearIcon();
        this.customerPhoneEdit.hideClearIcon();
        this.customerChatEdit.hideClearIcon();
        this.addressEdit.hideClearIcon();
        this.occupationEdit.hideClearIcon();
    }

    /**
     * The row comes from the remove button's tag.
     */
    private void removeItemView(View view2) {
        this.itemContainer.removeView(view2);
        this.itemViews.remove(view2);
        // When one row is left, its remove button is made visible so that row can still be
        // removed.
        if (this.itemViews.size() == 1) {
            ((View) this.itemViews.get(0)).findViewById(R.id.btn_removeview).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "" + msg concatenation turns a null message into the text "null" instead of throwing.
     * After the toast, the login screen opens with "_login_class" set to "1".
     */
    final void showLoginExpired(String msg) {
        Toast.makeText(this.context, "" + msg, Toast.LENGTH_LONG).show();
        startActivity(new Intent(this.context, Act_Login.class).putExtra("_login_class", "1"));
    }

    /**
     * Rebuilds rows from the server's item array, one locked row per entry. Each entry needs
     * "title" and "desc"; a missing key throws, rows added before it stay, and the final lock step
     * is skipped.
     */
    final void buildItemViews(String jsonString) {
        try {
            // The bare array is wrapped so JSONObject can parse it: [{"title":"a","desc":"b"}]
            // becomes {"items":[...]}.
            JSONObject json = new JSONObject("{\"items\":" + jsonString + "}");
            JSONArray items = json.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonObject = items.getJSONObject(i);
                // Each row is 50dp tall, converted to pixels for this screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this.context, 50.0f));
                View view2 = LayoutInflater.from(getBaseContext()).inflate(R.layout.customer_item, null);
                ImageButton deletelButton = (ImageButton) view2.findViewById(R.id.btn_removeview);
                // The tag holds the row itself so onClick can remove the right one.
                deletelButton.setTag(view2);
                deletelButton.setOnClickListener(this);
                deletelButton.setVisibility(View.GONE);
                EditText titleEdit = (EditText) view2.findViewById(R.id.et_title);
                EditTextDel descEdit = (EditTextDel) view2.findViewById(R.id.et_desc);
                titleEdit.setText(jsonObject.getString("title"));
                descEdit.setText(jsonObject.getString("desc"));
                this.itemContainer.addView(view2, params);
                this.itemViews.add(view2);
            }
            setItemsEditable(false);
        } catch (Exception e) {
        }
    }

    /**
     * Both date labels start with defaults from DateUtils.getDateOffset and open pickers through
     * listener classes that get this activity; saveCustomer later reads the labels back.
     */
    private void initDateFields() {
        this.carDateView = (TextView) findViewById(R.id.tv_car_date);
        this.userDateView = (TextView) findViewById(R.id.tv_user_date);
        this.carDate = DateUtils.getDateOffset(0, 0, 0);
        this.carDateView.setText(String.valueOf(this.carDate));
        this.userDate = DateUtils.getDateOffset(-10, 0, 0);
        this.userDateView.setText(this.userDate);
        this.carDateView.setOnClickListener(new CustomerCarDateClickListener(this));
        this.userDateView.setOnClickListener(new CustomerBirthdayClickListener(this));
    }

    /**
     * Must run after setBodyView, and after context is assigned in onCreate, because loadOptions
     * uses this.context.
     */
    private void initViews() {
        this.carImage = (ImageView) findViewById(R.id.img_car);
        this.itemContainer = (LinearLayout) findViewById(R.id.ly_item);
        findViewById(R.id.tv_addview).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.ly_car).setOnClickListener(this);
        findViewById(R.id.btn_addcar).setOnClickListener(this);
        findViewById(R.id.ly_phone).setOnClickListener(this);
        this.carListView = (ConvertNoscrollListView) findViewById(R.id.mlistView);
        this.carListView.setOnItemClickListener(this);
        this.sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        this.manRadio = (RadioButton) findViewById(R.id.rb_man);
        this.womanRadio = (RadioButton) findViewById(R.id.rb_woman);
        this.sexGroup.setOnCheckedChangeListener(new CustomerGenderCheckedListener(this));
        this.userAvatar = (RoundedImageView) findViewById(R.id.user_Img);
        this.userAvatar.setOnClickListener(this);
        this.customerNameEdit = (EditTextDel) findViewById(R.id.et_customername);
        this.customerPhoneEdit = (EditTextDel) findViewById(R.id.et_customertel);
        this.customerChatEdit = (EditTextDel) findViewById(R.id.et_customerchat);
        this.addressEdit = (EditTextDel) findViewById(R.id.et_address);
        this.occupationEdit = (EditTextDel) findViewById(R.id.et_occupation);
        this.plateNumEdit = (EditTextDel) findViewById(R.id.et_platenum);
        this.mileageEdit = (EditTextDel) findViewById(R.id.et_mileage);
        initDateFields();
        loadOptions();
    }

    /**
     * Adds an empty editable row, up to two rows in total; a third attempt only shows a toast.
     */
    private void addItemView() {
        if (this.itemViews.size() < 2) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this.context, 50.0f));
            View view2 = LayoutInflater.from(getBaseContext()).inflate(R.layout.customer_item, null);
            ImageButton deletelButton = (ImageButton) view2.findViewById(R.id.btn_removeview);
            deletelButton.setTag(view2);
            deletelButton.setOnClickListener(this);
            this.itemContainer.addView(view2, params);
            this.itemViews.add(view2);
            // A single row shows its remove button. When a second row is added the first row's
            // button is hidden, and the new row's button keeps its layout default.
            if (this.itemViews.size() == 1) {
                ((View) this.itemViews.get(0)).findViewById(R.id.btn_removeview).setVisibility(View.VISIBLE);
            } else {
                ((View) this.itemViews.get(0)).findViewById(R.id.btn_removeview).setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this.context, "最多只能添加2个！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Serializes rows where both the trimmed title and desc are non-empty; partial rows are
     * dropped. JSONObject.quote escapes quotes and backslashes. Example: rows ("Hobby","Golf") and
     * ("","x") give [{"title":"Hobby","desc":"Golf"}]. With no complete row, itemsJson stays ""
     * rather than "[]".
     */
    private void buildItemsJson() {
        this.itemsJson = "";
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        int j = 0;
        if (this.itemViews.size() > 0) {
            for (int i = 0; i < this.itemViews.size(); i++) {
                EditText titleEdit = (EditText) ((View) this.itemViews.get(i)).findViewById(R.id.et_title);
                EditTextDel descEdit = (EditTextDel) ((View) this.itemViews.get(i)).findViewById(R.id.et_desc);
                String title = titleEdit.getText().toString().trim();
                String desc = descEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                    // A comma goes in only before the second kept entry, which is enough for the
                    // two rows addItemView allows.
                    if (j == 1) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append("{\"title\":" + JSONObject.quote(title) + ",\"desc\":" + JSONObject.quote(desc) + "}");
                    j++;
                }
            }
        }
        stringBuffer.append("]");
        if (j != 0) {
            this.itemsJson = stringBuffer.toString();
        }
    }

    /**
     * Attaches the spinner listeners, then fills both spinners from the "shopcustomercarprice" and
     * "shopcustomersource" groups of the cached dictionary. An empty cache leaves both spinners
     * without adapters.
     */
    private void loadOptions() {
        this.priceSpinner = (Spinner) findViewById(R.id.sp_price);
        this.priceSpinner.setOnItemSelectedListener(this.priceListener);
        this.sourceSpinner = (Spinner) findViewById(R.id.sp_user);
        this.sourceSpinner.setOnItemSelectedListener(this.sourceListener);
        SharedPreferences prefs = this.context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
        String sysEmum = prefs.getString("_init", "");
        if (!sysEmum.equals("")) {
            try {
                JSONObject json = new JSONObject(sysEmum);
                JSONArray items = new JSONObject(json.getString("shopcustomercarprice")).getJSONArray("items");
                // Titles and DictEntry objects are filled at the same index so a spinner position
                // maps to an "aid".
                this.priceTitles = new String[items.length()];
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= items.length()) {
                        break;
                    }
                    JSONObject jObj = items.getJSONObject(i2);
                    DictEntry dictEntry = new DictEntry();
                    dictEntry.setDictCode(jObj.getString("aid"));
                    dictEntry.setDictName(jObj.getString("title"));
                    this.priceTitles[i2] = jObj.getString("title");
                    this.priceOptions.add(dictEntry);
                    i = i2 + 1;
                }
                JSONArray items2 = new JSONObject(json.getString("shopcustomersource")).getJSONArray("items");
                this.sourceTitles = new String[items2.length()];
                int i3 = 0;
                while (true) {
                    int i4 = i3;
                    if (i4 >= items2.length()) {
                        break;
                    }
                    JSONObject jObj2 = items2.getJSONObject(i4);
                    DictEntry dictEntry2 = new DictEntry();
                    dictEntry2.setDictCode(jObj2.getString("aid"));
                    dictEntry2.setDictName(jObj2.getString("title"));
                    this.sourceTitles[i4] = jObj2.getString("title");
                    this.sourceOptions.add(dictEntry2);
                    i3 = i4 + 1;
                }
                // Adapters are set only after both groups parse; any exception leaves both
                // spinners empty. The option lists may already hold the entries parsed before the
                // failure.
                ArrayAdapter priceAdapter = new ArrayAdapter(this.context, R.layout.sp_textview, this.priceTitles);
                priceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.priceSpinner.setAdapter(priceAdapter);
                ArrayAdapter userAdapter = new ArrayAdapter(this.context, R.layout.sp_textview, this.sourceTitles);
                userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.sourceSpinner.setAdapter(userAdapter);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks in order name, phone, then phone format; the first failure shows a toast and stops.
     * Focus moves to the field only in the two empty-field cases. Unlike saveCustomer, it needs no
     * car and sends no plate or mileage.
     */
    final void submitNewCustomer() {
        String customerName = this.customerNameEdit.getText().toString().trim();
        String customerPhone = this.customerPhoneEdit.getText().toString().trim();
        String customerChat = this.customerChatEdit.getText().toString().trim();
        String address = this.addressEdit.getText().toString().trim();
        String occupation = this.occupationEdit.getText().toString().trim();
        this.userDate = this.userDateView.getText().toString();
        // Runs before validation so itemsJson is current when the task reads it from this
        // activity.
        buildItemsJson();
        if (TextUtils.isEmpty(customerName)) {
            Toast.makeText(this.context, "客户姓名不能为空!", Toast.LENGTH_LONG).show();
            this.customerNameEdit.requestFocus();
        } else if (TextUtils.isEmpty(customerPhone)) {
            Toast.makeText(this.context, "手机号码不能为空!", Toast.LENGTH_LONG).show();
            this.customerPhoneEdit.requestFocus();
        } else if (!PhoneNumberValidator.isPhoneNumber(customerPhone)) {
            Toast.makeText(this.context, "手机号码验证不通过", Toast.LENGTH_LONG).show();
        } else {
            // Task arguments go in this order: phone, name, chat, address, occupation.
            new CustomerSaveTask(this).execute(customerPhone, customerName, customerChat, address, occupation);
        }
    }

    /**
     * Save-button path: the same checks as submitNewCustomer plus a required selected car. It also
     * sends plate number and mileage, in that order after occupation.
     */
    final void saveCustomer() {
        String customerName = this.customerNameEdit.getText().toString().trim();
        String customerPhone = this.customerPhoneEdit.getText().toString().trim();
        String customerChat = this.customerChatEdit.getText().toString().trim();
        String address = this.addressEdit.getText().toString().trim();
        String occupation = this.occupationEdit.getText().toString().trim();
        String plateNum = this.plateNumEdit.getText().toString().trim();
        String mileage = this.mileageEdit.getText().toString().trim();
        // The pickers write to the labels, so the labels hold the chosen dates.
        this.carDate = this.carDateView.getText().toString();
        this.userDate = this.userDateView.getText().toString();
        buildItemsJson();
        if (TextUtils.isEmpty(customerName)) {
            Toast.makeText(this.context, "客户姓名不能为空!", Toast.LENGTH_LONG).show();
            this.customerNameEdit.requestFocus();
        } else if (TextUtils.isEmpty(customerPhone)) {
            Toast.makeText(this.context, "手机号码不能为空!", Toast.LENGTH_LONG).show();
            this.customerPhoneEdit.requestFocus();
        } else if (!PhoneNumberValidator.isPhoneNumber(customerPhone)) {
            Toast.makeText(this.context, "手机号码验证不通过", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.selectedCarId)) {
            Toast.makeText(this.context, "请选择车辆!", Toast.LENGTH_LONG).show();
        } else {
            new CustomerCarSaveTask(this).execute(customerPhone, customerName, customerChat, address, occupation, plateNum, mileage);
        }
    }

    /**
     * Builds the popup once, with a single delete button and the other button hidden. A long press
     * on the car list uses it through a listener class that gets this activity.
     */
    private void initDeletePopup() {
        this.deletePopupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pw_del, null);
        ((Button) this.deletePopupView.findViewById(R.id.btnDel)).setText("删除");
        this.deletePopupView.findViewById(R.id.btnOp).setVisibility(View.GONE);
        this.deletePopupView.findViewById(R.id.btnDel).setOnClickListener(new CustomerCarDeleteClickListener(this));
        this.deletePopup = new PopupWindow(this.deletePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.deletePopup.setFocusable(true);
        this.deletePopup.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable so that a tap outside
        // dismisses the popup.
        this.deletePopup.setBackgroundDrawable(new BitmapDrawable());
        this.screenHeight = getScreenHeight();
        this.carListView.setOnItemLongClickListener(new CustomerItemLongClickListener(this));
    }

    /**
     * Height in pixels of the default display.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Asks the system crop activity for a square 250x250 image. With return-data set, the bitmap
     * comes back in the "data" extra under request code 2.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops are ignored.
        if (resultCode == RESULT_OK) {
            try {
                // 0: gallery pick, 1: camera shot, 2: cropped result
                if (requestCode == 0) {
                    // A gallery pick returns the image URI in the result intent.
                    cropImage(data.getData());
                }
                if (requestCode == 1) {
                    // The camera result is read from the external storage root under
                    // photoFileName, so that name must match the file the camera wrote.
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + this.photoFileName)));
                }
                if (requestCode == 2) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        this.avatarBitmap = (Bitmap) extras.getParcelable("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG at quality 75 keeps the upload small; the bytes stay in avatarBytes
                        // for the upload task.
                        this.avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        this.avatarBytes = baos.toByteArray();
                        if (this.avatarBytes != null) {
                            new CustomerAttachmentUploadTask(this).execute(new String[0]);
                        }
                    }
                }
            } catch (Exception e) {
                // A null intent, missing extras or a null bitmap ends up here as one generic
                // toast.
                Toast.makeText(this.context, "无法加载该图片！", Toast.LENGTH_LONG).show();
            }
        }
        // Called for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addcar:
                // For a new customer this passes an empty id.
                startActivity(new Intent(this.context, Act_CarEdit.class).putExtra("_cusid", this.customerId));
                return;
            case R.id.ly_phone:
                Uri telUri = Uri.parse("tel:" + this.customerPhoneEdit.getText().toString().trim());
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, telUri));
                return;
            case R.id.ly_car:
                startActivity(new Intent(this.context, Act_Car_Select.class));
                return;
            case R.id.user_Img:
                // The avatar picker opens only when the ok button does not show the view-mode
                // label set in onCreate, so taps in view mode do nothing.
                if (!getOkText().equals("编辑")) {
                    AppUtils.hideKeyboard((Activity) this.context);
                    this.avatarPopup = new PhotoPickPopup(this, this.avatarListener);
                    // The picker is anchored at the bottom center of the root layout.
                    this.avatarPopup.showAtLocation((View) findViewById(R.id.lyshow), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    return;
                }
                return;
            case R.id.btn_removeview:
                removeItemView((View) v.getTag());
                return;
            case R.id.tv_addview:
                addItemView();
                return;
            case R.id.btn_save:
                saveCustomer();
                return;
            default:
                return;
        }
    }

    /**
     * Order matters: the body view must exist before initViews, and the mode and popup are set up
     * after the views are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyView(getLayoutInflater().inflate(R.layout.act_customeredit, null));
        setTitleText("客户信息");
        this.context = this;
        // Clears any car picked on an earlier screen so onResume does not apply it here.
        YycApplication.selectedCar = null;
        initViews();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // An existing customer is shown read-only while its details and cars load in the
        // background.
        if (bundle != null && bundle.getString("_cid") != null) {
            this.customerId = bundle.getString("_cid");
            enterViewMode();
            new CustomerDetailTask(this).execute(new String[0]);
            new CarListTask(this).execute(new String[0]);
            findViewById(R.id.btn_addcar).setVisibility(View.VISIBLE);
        }
        // The label given here is overwritten just below according to whether a customer id is
        // present.
        setOkButton(new CustomerSubmitClickListener(this), "提交");
        // A customer id means view mode, with the car picker and save button hidden; otherwise the
        // form opens for editing.
        if (!TextUtils.isEmpty(this.customerId)) {
            setOkText("编辑");
            enterViewMode();
            findViewById(R.id.view_car).setVisibility(View.GONE);
            findViewById(R.id.btn_save).setVisibility(View.GONE);
        } else {
            setOkText("提交");
            enterEditMode();
            findViewById(R.id.view_car).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
        }
        // Runs last because it attaches the long-click listener to carListView, which initViews
        // sets.
        initDeletePopup();
    }

    @Override
    public void onItemClick(AdapterView adapter, View v, int position, long id) {
        CarInfo m = (CarInfo) adapter.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(this.context, Act_CarEdit.class);
        if (m != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CARMODEL", m);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and every time the screen returns, so results from other screens are
        // applied here.
        super.onResume();
        // a car picked on the car selection screen
        if (YycApplication.selectedCar != null) {
            this.selectedCarId = YycApplication.selectedCar.getIdNumber();
            ((TextView) findViewById(R.id.tv_car)).setText(YycApplication.selectedCar.getAddress());
            ((TextView) findViewById(R.id.tv_brandname)).setText(YycApplication.selectedCar.getBrandName());
            loadAvatar(YycApplication.selectedCar.getImageUrl(), this.carImage);
            // Selects the matching price option, or the first one when the car's price id is not
            // found.
            this.priceSpinner.setSelection(findOptionIndex("shopcustomercarprice", YycApplication.selectedCar.getPriceId()));
        }
        // 1: reload the customer, 2: close this screen
        if (YycApplication.loginResult == 1) {
            new CustomerDetailTask(this).execute(new String[0]);
        } else if (YycApplication.loginResult == 2) {
            finish();
        }
        // Reset so each result is handled once.
        YycApplication.loginResult = 0;
        // The car list reloads on every resume; at first launch with "_cid" this adds to the load
        // started in onCreate.
        new CarListTask(this).execute(new String[0]);
    }

    /**
     * Instance initializers run before onCreate, so these listeners exist when loadOptions and
     * onClick use them.
     */
    private AdapterView.OnItemSelectedListener priceListener = new CustomerPriceSelectListener(this);
    private AdapterView.OnItemSelectedListener sourceListener = new CustomerSourceSelectListener(this);
    private View.OnClickListener avatarListener = new AvatarClickListener(this);
}
