// Stand-in for the VPN engine's ProfileManager: stores profiles in PrivateDatabase.
package com.chatgpt.mobile.proxy.database

object ProfileManager {
    /** Stores [profile] and sets its id. */
    fun createProfile(profile: Profile): Profile {
        profile.id = PrivateDatabase.profileDao.create(profile)
        return profile
    }

    internal fun getProfile(id: Long): Profile? = PrivateDatabase.profileDao.get(id)
}
