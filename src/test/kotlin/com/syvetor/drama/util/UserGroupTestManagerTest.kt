/*
 * Checks the A/B group manager against the device's own check digit: a group code naming that
 * digit matches, while one naming another digit, an empty code or null does not. The E and G
 * switches match exactly when the group codes stored in them do. Without a loaded test group id,
 * the default id of 30 is used.
 */
package com.syvetor.drama.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CheckDigitUtils

/**
 * A/B groups: a group code lists the device groups (check digits) it takes in; the switches of the jobs
 * (groupCodeE, groupCodeG, ...) are group codes.
 */
@RunWith(RobolectricTestRunner::class)
class UserGroupTestManagerTest {

    private val manager = UserGroupTestManager.instance
    private val device = CheckDigitUtils.computeDeviceCheckDigit()
    /**
     * (device + 1) % 10 never equals device; for example, 9 gives 0. So this code names a group
     * the device is not in, and the negative checks cannot pass by chance.
     */
    private val otherGroup = ((device + 1) % 10).toString()

    @Test
    fun aGroupCodeMatchesTheDevicesOwnGroupOnly() {
        assertTrue(manager.matchesGroupList(device.toString()))
        assertFalse(manager.matchesGroupList(otherGroup))
        assertFalse(manager.matchesGroupList(""))
        assertFalse(manager.matchesGroupList(null))
    }

    @Test
    fun switchesAreStoredGroupCodes() {
        manager.groupCodeE = device.toString()
        manager.groupCodeG = otherGroup
        assertTrue(manager.isGroupEMatched())
        assertFalse(manager.isGroupGMatched())
        assertTrue(manager.hasAnyGroupMatch())

        manager.groupCodeE = otherGroup
        assertFalse(manager.isGroupEMatched())
    }

    @Test
    fun withoutAGroupIdTheDefaultGroupApplies() {
        assertFalse(manager.loadTestGroup())
        assertEquals(30, manager.getTestGroupIdOrDefault())
    }
}
