/*
 * Produces random ints within inclusive ranges.
 */
package cn.meltezo.countdown.util;

import java.util.Random;

/**
 * 产生随机数的工具类
 */
public class RandomUtils {
	/**
	 * 指定范围的随机数
	 * @param min 最小值
	 * @param max 最大值
	 * @return 随机的整数
	 */
	public static int randomInt(int min, int max){
		// Example: randomInt(1, 3) computes Math.random()*3+1 in [1, 4), and truncation gives 1, 2
		// or 3.
		return (int) (Math.random()*(max+1-min)+min);
	}
	
	public static int[] randomDistinct(int min,int max, int size){
		int range = max-min+1;
		// Returns null when max < min or when more distinct values are asked for than the range
		// holds.
		if(max<min || size>range)return null;
		int[] s = new int[range];
		for (int i = min; i < min+range; i++) {
			s[i-min] = i;
		}
		int[] start = new int[size];
		Random r = new Random();
		for (int i = 0; i < start.length; i++) {
			// Each pick moves the last remaining value into the picked slot and shrinks the range,
			// so no value repeats.
			int x = Math.abs(r.nextInt() % (range));
			start[i] = s[x];
			s[x] = s[range - 1];
			range--;
		}
		return start;
	}
}
