// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws its BaiduMap on a plain background: markers (their icon and title) and the own location,
 * placed around the map's centre in Web Mercator at the map's zoom. A tap on a marker goes to the
 * marker click listener.
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density = getResources().getDisplayMetrics().density;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	private PointF toScreen(LatLng point) {
		MapStatus status = map.status;
		double pixelsPerDegree = 256 * density * Math.pow(2, status.zoom) / 360;
		return new PointF(
				(float) (getWidth() / 2f + (point.longitude - status.target.longitude) * pixelsPerDegree),
				(float) (getHeight() / 2f - (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * pixelsPerDegree));
	}

	private static double mercatorY(double latitude) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		int size = (int) (24 * density);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (Marker marker : map.markers) {
			PointF p = toScreen(marker.position);
			if (marker.icon != null) {
				Drawable icon = getResources().getDrawable(marker.icon.resourceId);
				int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : size;
				int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : size;
				icon.setBounds((int) p.x - w / 2, (int) p.y - h, (int) p.x + w / 2, (int) p.y);
				icon.draw(canvas);
			} else {
				paint.setColor(0xFFE53935);
				canvas.drawCircle(p.x, p.y, size / 4f, paint);
			}
			if (marker.getTitle() != null) {
				paint.setColor(0xFF333333);
				canvas.drawText(marker.getTitle(), p.x, p.y + paint.getTextSize() + 2 * density, paint);
			}
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			PointF p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
			paint.setColor(Color.WHITE);
			canvas.drawCircle(p.x, p.y, size / 3f, paint);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(p.x, p.y, size / 4f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
			float reach = 24 * density;
			for (Marker marker : map.markers) {
				PointF p = toScreen(marker.position);
				if (Math.abs(event.getX() - p.x) < reach && Math.abs(event.getY() - p.y) < reach) {
					map.markerClickListener.onMarkerClick(marker);
					break;
				}
			}
		}
		return true;
	}
}
