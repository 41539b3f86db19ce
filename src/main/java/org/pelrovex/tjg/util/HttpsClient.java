/*
 * Sends form-encoded HTTPS POST requests. postRequest builds the body from a map, sends it with
 * 10-second connect and read timeouts, and collects the reply into one string. postRequestLogged
 * adds a null-URL check and logs the reply. Failures come back as null rather than as exceptions.
 */
package org.pelrovex.tjg.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpsClient {
    
    /**
     * Sends formData as a form-encoded body. Returns the response lines joined without newlines, or
     * null on a timeout or IOException.
     */
    public static String postRequest( Map<String, String> formData, String urlValue ) {
        try {
            URL url = new URL( urlValue );
            // urlValue must use https, because the connection is cast to HttpsURLConnection; a
            // malformed URL is an IOException and yields null.
            HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();
            
            connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded; charset=UTF-8" );
            connection.setRequestMethod("POST");
            connection.setConnectTimeout( 10000 );
            connection.setReadTimeout( 10000 );
            connection.setDoOutput( true );
            
            // write the form fields to the POST request
            if (formData != null) {
                // Every pair ends in '&', and URLEncoder turns spaces into '+'. For example, {a=1,
                // b=x y} becomes "a=1&b=x+y&", with pairs in the map's iteration order.
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> e : formData.entrySet()) {
                    builder.append( URLEncoder.encode( e.getKey(), "UTF-8" ) );
                    builder.append( "=" );
                    builder.append( URLEncoder.encode( e.getValue(), "UTF-8" ) );
                    builder.append( "&" );
                }
                
                // URL-encoded text is plain ASCII, so the default charset gives these bytes. The
                // fixed length must match the bytes actually written.
                byte[] out = builder.toString().getBytes();
                connection.setFixedLengthStreamingMode( out.length );
                connection.connect();
                // A failed write is only printed, and the code still goes on to read a response.
                try { connection.getOutputStream().write( out ); }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // With a null formData no body is written, but the method remains POST.
            BufferedReader rd = null;
            try {
                // HttpURLConnection throws IOException from getInputStream for an error status,
                // which reaches the outer catch and returns null.
                rd = new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
                
                String line;
                String result = "";
                // readLine drops line endings, so a body of "a\nb" comes back as "ab".
                while ((line = rd.readLine()) != null)
                    result += line;
                rd.close();
                connection.disconnect();
                
                Log.d( "HttpsUtil", "Raw response: " + result );
                
                return result;
            }
            catch( SocketTimeoutException ste ) {
                ste.printStackTrace();
                Log.d( "HttpsUtil", "Timed out waiting for a response." );
                
                // rd is still null if the timeout hit while opening the input stream, and set if
                // it hit during readLine.
                if (rd != null)
                    rd.close();
                connection.disconnect();
            }
        }
        catch( IOException ex ) {
            Log.d( "HttpsUtil", "Exception: " + ex.getMessage() );
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns null for a null URL without connecting; otherwise the reply is logged a second time,
     * after the "Raw response" log inside postRequest.
     */
    public static String postRequestLogged( Map<String, String> formData, String urlValue ) {
        if (urlValue == null)
            return null;
        
        String res = postRequest( formData, urlValue );
        if (res == null)
            return null;
        
        Log.d( "HttpsUtil", res );
        return res;
    }
}
