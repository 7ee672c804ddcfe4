/*
 * Declares no fields or methods; an instance carries only its serializable type.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class EmptyBean implements Serializable {

}
