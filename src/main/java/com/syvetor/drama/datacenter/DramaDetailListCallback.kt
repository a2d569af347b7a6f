/*
 * Builds complete episode lists for the requested drama ids from a fetched item list. The work
 * runs on the background executor. Each id is matched through DataCenter.findItemById, and ids
 * with no match or no gzdpDrama are skipped. Episodes start as 1..total created with true. Entries
 * from unlockEpisodes and indexUnlock replace them with episodes created with false. Ranges from
 * finishedEpisodes are then marked finished, and DataCenter fills defaults. The list is posted to
 * the main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.SortedSetFactory

class DramaDetailListCallback(
    private val dramaId: List<String>,
    private val center: DataCenter,
    private val successCallback: (List<DramaItem>) -> Unit
) : (List<DramaItem>) -> Unit {
    override fun invoke(data: List<DramaItem>) {
        BackgroundExecutor.getInstance().execute(
            Runnable {
                val result: MutableList<DramaItem> = ArrayList()
                // Result order follows dramaId, not data; a repeated id is looked up and processed
                // again.
                for (s in dramaId) {
                    val item: DramaItem =
                        center.findItemById(
                            s.toString(),
                            data
                        ) ?: continue
                    val gzdpDrama = item.gzdpDrama ?: continue
                    val episodes = SortedSetFactory.create<DramaItem.Episode>()
                    // A total of zero or less gives an empty range, so no episodes are created
                    // with true.
                    for (j in 1..gzdpDrama.total) {
                        episodes.add(DramaItem.Episode.create(j, true))
                    }
                    val unlockEpisodes = SortedSetFactory.create<DramaItem.Episode>()
                    if (item.unlockEpisodes != null) {
                        for (s in item.unlockEpisodes) {
                            // An entry is either a single number such as "5" or an inclusive range
                            // such as "3-6", which yields 3, 4, 5 and 6; parts after the second
                            // are ignored.
                            val split = s.split("-")
                            if (split.isEmpty()) {
                                continue
                            }
                            // A non-numeric part throws NumberFormatException, which is caught, so
                            // that entry is skipped; reversed bounds such as "6-3" give an empty
                            // range.
                            try {
                                if (split.size > 1) {
                                    val e = split[0].toInt()
                                    val e1 = split[1].toInt()
                                    for (i in e..e1) {
                                        unlockEpisodes.add(
                                            DramaItem.Episode.create(
                                                i,
                                                false
                                            )
                                        )
                                    }
                                } else {
                                    unlockEpisodes.add(
                                        DramaItem.Episode.create(
                                            split[0].toInt(),
                                            false
                                        )
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                            }
                        }
                    }
                    // Episodes 1 through indexUnlock are also added, e.g. 3 adds 1, 2 and 3; zero
                    // or a negative value adds none.
                    for (j in 1..item.indexUnlock) {
                        unlockEpisodes.add(DramaItem.Episode.create(j, false))
                    }
                    // Removing first is needed because adding to a set keeps an existing equal
                    // element rather than replacing it, so without this step the episodes created
                    // with true would stay.
                    episodes.removeAll(unlockEpisodes)
                    // Numbers above total from the unlock data are added too, so the list can be
                    // longer than total.
                    episodes.addAll(unlockEpisodes)
                    // The finished marks below index this list by episode number minus one.
                    item.episodes = ArrayList(episodes)
                    if (item.finishedEpisodes != null) {
                        for (s in item.finishedEpisodes) {
                            val split = s.split("-")
                            if (split.isEmpty()) {
                                continue
                            }
                            // An index past the list end throws and is caught, ending that entry
                            // early; e.g. "2-9" on five episodes marks positions 2 through 5 only.
                            try {
                                if (split.size > 1) {
                                    val e = split[0].toInt()
                                    val e1 = split[1].toInt()
                                    for (i in e..e1) {
                                        item.episodes[i - 1].finished = true
                                    }
                                } else {
                                    item.episodes[split[0].toInt() - 1].finished = true
                                }
                            } catch (e: java.lang.Exception) {
                            }
                        }
                    }
                    // Defaults are filled only after episodes are final.
                    center.fillItemDefault(item)
                    result.add(item)
                }
                MainThreadRunner.post {
                    successCallback(result)
                }
            }
        )
    }
}
