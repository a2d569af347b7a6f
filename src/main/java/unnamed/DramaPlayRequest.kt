package unnamed

/** A play request that the Kuaishou drama page hands on: DataCenter keeps it for the player. */
class DramaPlayRequest
