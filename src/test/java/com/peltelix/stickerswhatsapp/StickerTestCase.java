package com.peltelix.stickerswhatsapp;

import com.peltelix.stickerswhatsapp.activity.SystemConfiguration;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts as a new process would: SystemConfiguration's singleton is dropped, since it
 * keeps the first context it saw for the life of the process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StickerTestCase {

    @Before
    public void newProcess() throws Exception {
        Field instance = SystemConfiguration.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
