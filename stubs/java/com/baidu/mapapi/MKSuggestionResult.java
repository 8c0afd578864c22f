// Stand-in for the Baidu map library: the result of a suggestion search (never produced here).
package com.baidu.mapapi;

public class MKSuggestionResult {
}
