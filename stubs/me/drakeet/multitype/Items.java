/*
 * Stand-in for me.drakeet.multitype.Items of the MultiType library (not served by Maven Central in
 * the version the app was built with). Written from the app's calls.
 */
package me.drakeet.multitype;

import java.util.ArrayList;

/**
 * The item list of a MultiTypeAdapter: any objects whose classes are registered with it.
 */
public class Items extends ArrayList<Object> {
}
