/*
 * Time helpers: a sleep that prints an interruption instead of throwing it, and formatting of a
 * millisecond duration as zero-padded HH:MM:SS.
 */
package org.pelrovex.tjg.util;

public class TimeUtils {
    
    public static void sleep( long milliSec ){
        try {
            Thread.sleep( milliSec );
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    public static String formatDuration( long t ) {
        StringBuilder buf = new StringBuilder();
        
        // For example, 3723000 ms gives sec 3723 and min 62, so hr is 1, min becomes 2 and sec
        // becomes 3, giving "01:02:03".
        long sec = t / 1000;
        long min = sec / 60;
        
        int hr = (int)(min / 60) % 60;
        if (hr < 10)
            buf.append( "0" );
        buf.append( hr );
        
        min = min % 60;
        buf.append( ":" );
        if (min < 10)
            buf.append( "0" );
        buf.append( min );
        
        sec = sec % 60;
        buf.append( ":" );
        if (sec < 10)
            buf.append( "0" );
        buf.append( sec );
        
        return buf.toString();
    }
}
