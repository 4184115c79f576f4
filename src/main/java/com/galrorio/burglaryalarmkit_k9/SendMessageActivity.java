/*
 * Hosts four message fragments in a swipeable ViewPager with four dot indicators. A HostUser read
 * from the "host_user_bundle" extra must be present before any page is created, and that same
 * bundle is handed to every fragment as its arguments. Page changes move the highlighted dot and
 * show the edit button only on the first page. Both the back key and finishActivityBtn return to
 * MainActivity.
 */
package com.galrorio.burglaryalarmkit_k9;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrorio.burglaryalarmkit_k9.fragment.MessageFourFragment;
import com.galrorio.burglaryalarmkit_k9.fragment.MessageOneFragment;
import com.galrorio.burglaryalarmkit_k9.fragment.MessageThreeFragment;
import com.galrorio.burglaryalarmkit_k9.fragment.MessageTowFragment;
import com.galrorio.burglaryalarmkit_k9.modle.HostUser;
import com.galrorio.burglaryalarmkit_k9.view.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class SendMessageActivity extends FragmentActivity{

	private Intent mIntent;
	private Bundle mBundle;
	/**
	 * Null when the extra bundle or its "host_user" entry is missing; initFragment is then skipped
	 * and the pager gets no adapter.
	 */
	private HostUser mHostUser;
	
	private ViewPager mPager;//页卡内容的存储框
	
	private ImageView point1;
	private ImageView point2;
	private ImageView point3;
	private ImageView point4;
	private Button editBtn;
	
	/**
	 * Page order: positions 0 to 3 map to the One, Tow, Three and Four fragments, the same order
	 * the dot logic in onPageSelected assumes.
	 */
	private ArrayList<Fragment>fragments=new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage);
		
		mIntent=getIntent();
		mBundle=mIntent.getBundleExtra("host_user_bundle");
		if(mBundle!=null){
			mHostUser=(HostUser) mBundle.getSerializable("host_user");
		}
		mPager=(ViewPager) findViewById(R.id.pager);
		if(mHostUser!=null){
			initFragment();
		}
		point1=(ImageView) findViewById(R.id.img_point1);
		point2=(ImageView) findViewById(R.id.img_point2);
		point3=(ImageView) findViewById(R.id.img_point3);
		point4=(ImageView) findViewById(R.id.img_point4);
		editBtn=(Button) findViewById(R.id.edit_btn);
		
		// The listener is attached whether or not an adapter was set.
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mPager.setCurrentItem(position);
				// Exactly one dot gets point_b, matching the position; for example, position 2
				// lights point3. Any position other than 0 to 2 lands in the final branch and
				// lights point4.
				if (position==0) {
					point1.setBackgroundResource(R.drawable.point_b);
					point2.setBackgroundResource(R.drawable.point_a);
					point3.setBackgroundResource(R.drawable.point_a);
					point4.setBackgroundResource(R.drawable.point_a);
					editBtn.setVisibility(View.VISIBLE);
				}else if (position==1) {
					point1.setBackgroundResource(R.drawable.point_a);
					point2.setBackgroundResource(R.drawable.point_b);
					point3.setBackgroundResource(R.drawable.point_a);
					point4.setBackgroundResource(R.drawable.point_a);
					editBtn.setVisibility(View.INVISIBLE);
				}else if (position==2) {
					point1.setBackgroundResource(R.drawable.point_a);
					point2.setBackgroundResource(R.drawable.point_a);
					point3.setBackgroundResource(R.drawable.point_b);
					point4.setBackgroundResource(R.drawable.point_a);
					editBtn.setVisibility(View.INVISIBLE);
				}else {
					point1.setBackgroundResource(R.drawable.point_a);
					point2.setBackgroundResource(R.drawable.point_a);
					point3.setBackgroundResource(R.drawable.point_a);
					point4.setBackgroundResource(R.drawable.point_b);
					editBtn.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void finishActivityBtn(View view) {
		startActivity(new Intent(this,MainActivity.class));
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is intercepted to start MainActivity and finish this screen; returning true
		// stops the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this,MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initFragment() {
		Fragment fragmentOne=new MessageOneFragment();
		// The same Bundle object is set as the arguments of all four fragments, so each receives
		// the HostUser under "host_user".
		fragmentOne.setArguments(mBundle);
		fragments.add(fragmentOne);
		
		Fragment fragmentTwo=new MessageTowFragment();
		fragmentTwo.setArguments(mBundle);
		fragments.add(fragmentTwo);
		
		Fragment fragmentThree=new MessageThreeFragment();
		fragmentThree.setArguments(mBundle);
		fragments.add(fragmentThree);
		
		Fragment fragmentFour=new MessageFourFragment();
		fragmentFour.setArguments(mBundle);
		fragments.add(fragmentFour);
		
		// The adapter serves the fragments in list order, which fixes the page positions used by
		// the dot indicators.
		MyFragmentPagerAdapter adapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mPager.setAdapter(adapter);
	}
}
