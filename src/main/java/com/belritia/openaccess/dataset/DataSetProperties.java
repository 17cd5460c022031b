/*
 * Enum constants naming data set properties, grouped by item kind: All for every item, then Probe,
 * Gateway, Entity, Sampler and Cell. Nested enums ending in Value list the values a property can
 * take, such as the connection states of a probe or gateway.
 */
package com.belritia.openaccess.dataset;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Nested enums such as connectionStateValue have lower-case names, which the class naming check
 * would otherwise report.
 */
@SuppressFBWarnings("NM_CLASS_NAMING_CONVENTION")
@SuppressWarnings("javadoc")
public final class DataSetProperties {
  /**
   * Properties that every item has, whatever its kind.
   */
  public enum All {
    type, path
  }

  public enum Probe {
    hostName, port, version, connectionState, osType;

    public enum connectionStateValue {
      Up, Down, Rejected, Unreachable, Unknown, Removed, Unannounced, Suspended, WaitingForProbe
    }

    public enum osTypeValue {
      Windows, Solaris, Linux, HPUX, AIX, SolarisX86
    }
  }

  public enum Gateway {
    hostName, port, secondaryHostName, secondaryPort, connectionState, hotStandbyRole, hotStandbyState,
    databaseName, databaseHostName, databasePort, databaseUserName, databaseType, databaseConnectionState,
    databaseEnabled, databasePassword;

    public enum connectionStateValue {
      Connected, Disonnected, Error, Disabled
    }

    public enum hotStandbyRoleValue {
      StandAlone, Primary, Secondary, Unknown
    }

    public enum hotStandbyStateValue {
      Active, Inactive, Pending, Standby, InactiveLicensePending, InactiveLicenseDenied, Error
    }

    public enum databaseTypeValue {
      MySQL, Sybase, Oracle, SQLServer
    }

    public enum databaseConnectionStateValue {
      Connected, Disonnected
    }
  }

  public enum Entity {
    attribute;
  }

  public enum Sampler {
    group, pluginName;
  }

  public enum Cell {
    value, databaseLogging;

    public enum databaseLoggingValue {
      Success, Failure
    }
  }
}
