/*
 * Holds a single strategy name, with no other fields or behavior.
 */
package com.telvodor.pda2.library.bean;

public class StrategyInfo {

    public String strategy_name;
}
