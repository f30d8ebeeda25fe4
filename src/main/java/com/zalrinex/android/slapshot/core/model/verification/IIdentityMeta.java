/*
 * Read-only view of a person's first name, last name and id number.
 */
package com.zalrinex.android.slapshot.core.model.verification;

public interface IIdentityMeta {
	String getFirstName();
	String getIdNumber();
	String getLastName();
}
