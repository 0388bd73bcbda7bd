/*
 * Centered tip dialog with a title, a message and left and right buttons whose callbacks come
 * through the constructors or setters. The view is built in init during onCreate, so the text
 * views exist only after creation, and setRightText and setLeftText ignore calls made before then.
 */
package com.melveren.yongche.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;

public class TipDialog extends Dialog {

	private String titleStr,conentStr;
	private Context context;
	private TextView title,content;
	private EventCallback rightEvent,leftEvent;
	private TextView tvLeft,tvRight;
	
	public void setLeftEvent(EventCallback leftEvent) {
		this.leftEvent = leftEvent;
	}

	public void setRightEvent(EventCallback rightEvent) {
		this.rightEvent = rightEvent;
	}

	//设置右侧文字
	public void setRightText(String text) {
		if(tvRight != null && text != null) {
			tvRight.setText(text);
		}
	}

	//设置左侧文字
	public void setLeftText(String text) {
		if (tvLeft != null && text != null){
			tvLeft.setText(text);
		}
	}

	//单按钮
	public TipDialog(Context context, String title, String conent, EventCallback event){
		super(context, R.style.Dialog);
		this.context = context;
		this.titleStr = title;
		this.conentStr = conent;
		// With one callback only the right event is set; the left button still dismisses but runs
		// nothing.
		this.rightEvent = event;
	}

	//双按钮
	public TipDialog(Context context, String title, String conent, EventCallback leftEvent, EventCallback rightEvent){
		super(context, R.style.Dialog);
		this.context = context;
		this.titleStr = title;
		this.conentStr = conent;
		this.leftEvent = leftEvent;
		this.rightEvent = rightEvent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@SuppressLint("InflateParams")
	public void init() {
		
        LayoutInflater inflater = LayoutInflater.from(context);   
        View contentView = inflater.inflate(R.layout.dialog_tip, null);
        title = (TextView)contentView.findViewById(R.id.title);
        content = (TextView)contentView.findViewById(R.id.content);
        // A null title or content string is shown as empty text.
        title.setText(titleStr==null?"":titleStr);
        content.setText(conentStr==null?"":conentStr);

		tvLeft = (TextView) contentView.findViewById(R.id.left);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each button dismisses first and then runs its callback, so a callback can open
				// another dialog or screen after this one closes.
				context = null;
				dismiss();
				if(leftEvent != null) {
					leftEvent.onEvent();
				}
			}
		});

        tvRight = (TextView) contentView.findViewById(R.id.right);
        tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				context = null;
				dismiss();
				if (rightEvent != null) {
					rightEvent.onEvent();
				}
			}
		});
		
		setContentView(contentView);
        
        Window dialogWindow = getWindow();
        if(dialogWindow != null) {
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	        // Width is 80 percent of the screen, e.g. 864 pixels on a 1080-pixel-wide display.
	        lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.8);
	        dialogWindow.setAttributes(lp);
        }
	}
	
	public void setContent(CharSequence content) {
		// Null or empty content is ignored, keeping the text set in init.
		if(!TextUtils.isEmpty(content)) {
			this.content.setText(content);
		}
	}
	
	public View getView() {
		return title;
	}
	
	@Override
public void show() {
	super.show();
	// The message view is made focusable and focused so the input method can be asked to attach to
	// it once the dialog is visible.
	content.setFocusable(true); 
	content.setFocusableInTouchMode(true); 
	content.requestFocus(); 
	InputMethodManager inputManager = 
			(InputMethodManager)content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
	inputManager.showSoftInput(content, 0); 
}
}
