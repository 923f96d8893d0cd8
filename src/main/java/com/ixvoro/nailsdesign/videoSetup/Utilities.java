package com.ixvoro.nailsdesign.videoSetup;

public class Utilities 
{

	/**Function to convert milliseconds time to timer format*/
	public String milliSecondsToTimer(long milliseconds)
	{
		String finalTimerString = "";
		String secondsString = "";
		
		// Convert total duration into time
		int hours = (int)( milliseconds / (1000*60*60));
		// For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05".
		// Minutes are never zero-padded.
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		
		// Add hours if there
		if (hours > 0)
		{
			finalTimerString = hours + ":";
		}
		
		//Prepending 0 to seconds if it is one digit
		if(seconds < 10)
		{ secondsString = "0" + seconds;}
		else
			secondsString = "" + seconds;
		
		finalTimerString = finalTimerString + minutes + ":" + secondsString;
		return finalTimerString;
	}

	/**Function to get progress percentage*/	
	public int getProgressPercentage(long currentDuration, long totalDuration) 
	{
		int progress = 0;
		double newcurrentdur = currentDuration;
		double newtotdur = totalDuration;
		int cd = (int) (newcurrentdur/1000);
		int td = (int) (newtotdur/1000);
		// Both values are cut to whole seconds first, so 1,999 of 10,000 ms counts as 1 of 10 s,
		// which is 10%.
		progress= (int)((double)cd/td*100);
		return progress;
	}

	/**Function to change progress to timer*/
	public int progressToTimer(int progress, int totalDuration) 
	{
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		// For example, progress 50 of 125,000 ms gives 125 s and then 62 s, returned as 62,000 ms.
		currentDuration = (int) (((double)progress / 100) * totalDuration);
		return currentDuration * 1000;
	}

}
