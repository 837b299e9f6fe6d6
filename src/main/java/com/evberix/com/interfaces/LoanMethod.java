/*
 * Declares a single callback that takes nothing, returns nothing, and runs through onExecute.
 */
package com.evberix.com.interfaces;

/**
 * Description: 执行回调
 */
public interface LoanMethod {

    void onExecute();

}
