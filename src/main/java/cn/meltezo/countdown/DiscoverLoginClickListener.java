/*
 * Dialog button handler that makes a sequence of calls on class a with the fragment's context,
 * registering a PointBalanceListener between them.
 */
package cn.meltezo.countdown;

import android.content.DialogInterface;

import com.a.a.a;

class DiscoverLoginClickListener implements DialogInterface.OnClickListener {
	final DiscoverFragment fragment;

	DiscoverLoginClickListener(DiscoverFragment discoverFragment) {
		fragment = discoverFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//初始化
		a.f(fragment.context);
		//注册积分余额变化监听
		if(fragment.adHandler==null)
		{
			fragment.adHandler = new PointBalanceListener(this);
		}
		a.a(fragment.context, fragment.adHandler);
		a.h(fragment.context);
	}
}
