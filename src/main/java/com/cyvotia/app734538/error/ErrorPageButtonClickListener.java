/*
 * Click handler for the error page's button: it first lets the history system try to go back, and
 * shows another view only if that fails. The target defaults to the feed view. The error view's
 * tag, when set, is an Object array whose first item is the target view id and whose optional
 * second item is text for slider_text.
 */
package com.cyvotia.app734538.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {

	private BaseActivity context;
	public ErrorPageButtonClickListener(BaseActivity context){
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		 if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
             int targetView = R.id.feedview;
             View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
             if(errorPage!=null && errorPage.getTag()!=null){
                     Object[] data = (Object[]) errorPage.getTag();
                     targetView = (Integer) data[0];
                     if(data.length>1){
                             String text = (String)data[1];
                             TextView txt = (TextView) context.findViewById(R.id.slider_text);
                             txt.setText(text);
                     }
             }
             SystemManager.getInstance().getViewSystem().showView(targetView);
     }
	}

}
