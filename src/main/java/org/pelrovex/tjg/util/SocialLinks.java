/*
 * Static social-page URLs and a linksEnabled flag, which defaults to false.
 */
package org.pelrovex.tjg.util;

public class SocialLinks {
    
    public static String twitterUrl = "https://twitter.com/ExampleStudio";
    public static String facebookUrl = "https://www.facebook.com/ExampleStudio/";
    public static String instagramUrl = "https://www.instagram.com/examplestudio/";
    public static boolean linksEnabled;
}
