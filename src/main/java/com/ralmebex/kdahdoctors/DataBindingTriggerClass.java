package com.ralmebex.kdahdoctors;

/**
 * Empty placeholder class for data binding.
 */

public class DataBindingTriggerClass {

}
