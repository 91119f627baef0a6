/*
 * Shows a count badge on a TextView, capping the text at a fixed maximum and hiding the view when
 * there is nothing to show.
 */
package com.lorletia.iflashbuy.component.product;

import android.view.View;
import android.widget.TextView;

public class ProductComponent {

    /**
     *设置角标
     */
	public static void setBadgeCount(int count, TextView textView){
    	// A null view is ignored. A count of zero or less hides it with GONE, so it takes no
    	// layout space.
    	if(textView != null){
    		if(count > 0){
    			// A count of 100000 shows "99999+", while 99999 still shows its digits.
    			if(count > 99999 ){
    				textView.setText("99999+");
    			}else{
    				textView.setText(count + "");
    			}
    			textView.setVisibility(View.VISIBLE);
    		}else {
    			textView.setVisibility(View.GONE);
    		}
    	}
    }
}
