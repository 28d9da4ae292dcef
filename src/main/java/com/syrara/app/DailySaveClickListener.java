/*
 * Handles the confirm button of Act_DailyAdd. Without a login it redirects. In view mode ("编辑") it
 * switches the label to "保存" and enables the inputs. Otherwise it submits the form.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

class DailySaveClickListener implements View.OnClickListener {
	  final Act_DailyAdd dailyAdd;

	  DailySaveClickListener(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	  @Override
	  public void onClick(View v) {
		  if(!AppUtils.isLoggedIn(dailyAdd.context))
		  {
			  dailyAdd.redirectToLogin("您还没有登录，请先登录。");
		  }
		  else
		  {
			  if(dailyAdd.getOkText().equals("编辑"))
			  {
				  dailyAdd.setOkText("保存");
				  dailyAdd.enableInputs();
			  }else{
				  dailyAdd.submitForm();
			  }
		  }
		   // The clear icons are refreshed after every branch, including the login redirect.
		   dailyAdd.refreshClearIcons();
	  }
	}
