package unnamed;

/** The user info that the user provider hands out. */
public class IUserService {
    public long firstInstallTime;
}
