/*
 * Keeps the last 15 drag steps with their times and turns them into an angular velocity in degrees
 * per millisecond, clamped to ±8, with its sign kept in forward.
 */
package com.evlevio.mihao.widget.wheelmenu;

/**
 * 速度跟踪器
 * 
 */
public class SpeedTracker {
	public static final int SAMPLES = 15;
	double[][] samples = new double[SAMPLES][2]; // 保存历史数据（角度与时间），备做速度计算

	int sampleCount;

	public boolean forward = true; // 判断速度方向, 通过计算出的正负数值来判断

	public SpeedTracker() {
		sampleCount = 0;
	}

	// 收集历史转动角度
	public void addSample(double angle) {
		// 插入最新的数据
		for (int i = SAMPLES - 1; i > 0; i--) {
			samples[i][0] = samples[i - 1][0];
			samples[i][1] = samples[i - 1][1];
		}
		samples[0][0] = angle;
		samples[0][1] = System.currentTimeMillis();

		sampleCount++;
	}

	public double getVelocity() {
		double velocity;
		if (sampleCount == 0) {
			velocity = 0; // 无速度
		} else {
			int sampleIndex = Math.min(sampleCount, SAMPLES) - 1;
			if ((samples[0][1] - samples[sampleIndex][1]) == 0) {
				velocity = 0; // 无速度
			} else {
				double angleSum = 0, timeInterval = (samples[0][1] - samples[sampleIndex][1]);
				// Sums entries 0 to 13 over the time from the newest to the oldest counted sample;
				// e.g. three 2-degree steps 10 ms apart give 6 / 20 = 0.3.
				for (int i = 0; i < SAMPLES - 1; i++) {
					angleSum += samples[i][0];
				}
				velocity = angleSum / timeInterval;
				// 每毫秒移动的角度
				if (velocity > 0) {
					velocity = Math.min(velocity, 8);
				} else {
					velocity = Math.max(velocity, -8);
				} // 限制最大至8度/毫秒
				forward = (velocity > 0) ? true : false; // 说明要往正方向转
			}
		}
		return velocity;
	}

	// 清空历史数据
	public void reset() {
		sampleCount = 0;
		for (int i = SAMPLES - 1; i >= 0; i--) {
			samples[i][0] = 0;
			samples[i][1] = 0;
		}
	}
}
