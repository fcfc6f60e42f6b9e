/*
 * Base ViewModel that looks up a component fragment by name.
 */
package com.telvodor.pda2.arch.mvvm;

import androidx.lifecycle.ViewModel;

public abstract class ComponentLocator extends ViewModel {

    public abstract BaseVmComponent getComponent( String name );

}
