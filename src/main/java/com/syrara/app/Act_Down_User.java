/*
 * Customer import and export screen: upload opens a system file chooser, the pick comes back in
 * onActivityResult, and a local xls or xlsx path goes to CustomerImportTask. The two download
 * buttons start CustomerExportTask and CustomerTemplateTask.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.util.UriUtils;

/**
 * 导出及导入客户信息
 */
public class Act_Down_User extends BaseActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    Context context;

    /**
     * Request code 1 must match the case in onActivityResult; any openable type may be picked, and
     * the extension is checked afterwards. When no app can handle the chooser, a toast is shown.
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same redirect as the other screens: a toast, then Act_Login with _login_class "1".
     */
    final void redirectToLogin(String string) {
        Toast.makeText(context, string + "", Toast.LENGTH_LONG).show();
        startActivity(new Intent(context, Act_Login.class).putExtra("_login_class", "1"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The content URI is turned into a file path; an empty result means the pick
                    // cannot be uploaded, and a toast asks for another file.
                    String path = UriUtils.getRealPath(this, intent.getData());
                    if (!TextUtils.isEmpty(path)) {
                        // The suffix test is case-sensitive and has no dot, so a.xls and a.xlsx
                        // pass while a.XLS is refused.
                        if (!path.endsWith("xls") && !path.endsWith("xlsx")) {
                            Toast.makeText(context, "必须是xls/xlsx格式!", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            // The path and "filedata" go to the task as a two-value array.
                            new CustomerImportTask(this).execute( new String[]{ path, "filedata" });
                        }
                    } else {
                        Toast.makeText(context, "文件有误,请重新选择!", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
        }
        // super runs for every request code, including codes not handled here.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                chooseFile();
                break;
            case R.id.btn_download:
                new CustomerExportTask(this).execute();
                break;
            case R.id.btn_downloadxls:
                new CustomerTemplateTask(this).execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyView(getLayoutInflater().inflate(R.layout.act_down_user,
                null));
        setTitleText("客户管理");
        this.context = this;
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_downloadxls).setOnClickListener(this);
    }
}
