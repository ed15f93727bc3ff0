/*
 * Holds one reseedable java.util.Random for drawing bounded ints.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import java.util.Random;

class RandomUtil 
{
	private Random m_random = new Random();
	
	public void seedIt(long seed)
	{
		m_random.setSeed(seed);
	}
	/**
	 * Result lies in 0..maxSize-1; non-positive maxSize throws IllegalArgumentException.
	 */
	public int getRandInt(int maxSize)
	{
		return m_random.nextInt(maxSize);
	}
}
