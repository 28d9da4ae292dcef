/*
 * Starts a driving route search on the navigation page from its stored startPoint to endPoint,
 * clearing the map first.
 */
package com.syrara.app;

import android.view.View;

import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;

/**
 * 驾车查询点击监听器。
 */
class DrivingSearchClickListener implements View.OnClickListener {
	
	/** 导航页 */
	final MapNavigation navigation;
	
	/**
	 * 构造器。
	 * @param act 导航页
	 */
	DrivingSearchClickListener(MapNavigation act) {
		this.navigation = act;
	}

	@Override
	public void onClick(View v) {
		// Clearing removes any route already drawn so it cannot stay alongside the new one.
		navigation.baiduMap.clear();
		// Nodes are rebuilt from the current points on each click, so a start point set by a later
		// location fix is used.
		navigation.startNode = PlanNode.withLocation(navigation.startPoint);
		navigation.endNode = PlanNode.withLocation(navigation.endPoint);
		navigation.routeSearch.drivingSearch((new DrivingRoutePlanOption()).from(navigation.startNode).to(navigation.endNode));
	}

}
