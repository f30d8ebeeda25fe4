/*
 * Minimal IMetaFactory that gives no activity class (null) and a new, empty PersonalInfo on each
 * call.
 */
package com.zalrinex.android.slapshot.core.data;

import com.zalrinex.android.slapshot.core.data.entities.PersonalInfo;

public class MockMetaFactory
    implements IMetaFactory
{
    @Override
    public Class<?> getActivityClass()
    {
        return null;
    }

    @Override
    public PersonalInfo createNewMeta()
    {
        return new PersonalInfo();
    }
}
