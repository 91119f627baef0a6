/*
 * Hosts two tabs, my circles and all circles, and swaps their fragments in the circle_content
 * container. Each tab press runs setTabSelection. It resets both buttons to the unselected style,
 * hides any fragment already created, highlights the chosen button, and either adds that tab's
 * fragment on first use or shows it again. The my-circles tab is selected when the activity is
 * created, and refreshView lets the host refresh that fragment once it exists.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorletia.module.mashanghua.R;

/**
 * 圈子界面
 */
public class CircleFragment extends Fragment implements View.OnClickListener {

	private Button btnMyCircle;
	private Button btnAllCircle;

	/**
	 * A new transaction is opened for every tab change; this field only holds the latest one.
	 */
	private FragmentTransaction ft;
	private MyCircleFragment myCircleFragment;
	private AllCircleFragment allCircleFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.chat_fragment_circle, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setTabSelection(R.id.btn_MyCircle);
	}

	private void initView(){
		btnMyCircle = (Button) getView().findViewById(R.id.btn_MyCircle);
		btnAllCircle = (Button) getView().findViewById(R.id.btn_AllCircle);
		btnMyCircle.setOnClickListener(this);
		btnAllCircle.setOnClickListener(this);
	}

	private void setTabSelection(int id) {
		// Both buttons are reset first so that only the chosen one ends up highlighted.
		clearSelection();
		ft = getActivity().getSupportFragmentManager().beginTransaction();
		// Hiding both fragments before the switch keeps only one visible. An unknown id leaves
		// both hidden.
		hideFragment(ft);
		switch (id) {
		case R.id.btn_MyCircle:
			btnMyCircle.setBackgroundResource(R.drawable.btn_circle_left_select);
			btnMyCircle.setTextColor(getResources().getColor(R.color.white));
			// Each fragment is created and added once, then kept and only shown again on later
			// selections.
			if (myCircleFragment == null) {
				myCircleFragment = new MyCircleFragment();
			    ft.add(R.id.circle_content, myCircleFragment);
			}else{
				ft.show(myCircleFragment);
				// Reselecting my circles reloads it, whereas all circles is shown again with its
				// existing list.
				myCircleFragment.refreshView();
			}

			break;
		case R.id.btn_AllCircle:
			btnAllCircle.setBackgroundResource(R.drawable.btn_circle_right_select);
			btnAllCircle.setTextColor(getResources().getColor(R.color.white));
			if (allCircleFragment == null) {
				allCircleFragment = new AllCircleFragment();
				ft.add(R.id.circle_content, allCircleFragment);
			}else{
				ft.show(allCircleFragment);
			}
			break;
		default:
			break;
		}
		ft.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (myCircleFragment != null) {
			transaction.hide(myCircleFragment);
		}
		if (allCircleFragment != null) {
			transaction.hide(allCircleFragment);
		}
	}

	private void clearSelection() {
		btnMyCircle.setBackgroundResource(R.drawable.btn_circle_left_unselect);
		btnMyCircle.setTextColor(getResources().getColor(R.color.pink));

		btnAllCircle.setBackgroundResource(R.drawable.btn_circle_right_unselect);
		btnAllCircle.setTextColor(getResources().getColor(R.color.pink));
	}

	@Override
	public void onClick(View v) {
		setTabSelection(v.getId());
	}
	
	/**
	 * Does nothing until the my-circles fragment has been created, which first happens in
	 * onActivityCreated.
	 */
	public void refreshView(){
		if(null!=myCircleFragment)
			myCircleFragment.refreshView();
	}

}
