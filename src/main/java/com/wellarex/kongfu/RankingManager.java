/*
 * Empty public class with no fields or methods.
 */
package com.wellarex.kongfu;

public class RankingManager{

}
