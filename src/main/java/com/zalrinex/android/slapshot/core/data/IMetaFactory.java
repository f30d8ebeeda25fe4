/*
 * Supplies an activity class and creates fresh PersonalInfo objects.
 */
package com.zalrinex.android.slapshot.core.data;

import com.zalrinex.android.slapshot.core.data.entities.PersonalInfo;

public interface IMetaFactory
{
    Class<?> getActivityClass();
    PersonalInfo createNewMeta();
}
