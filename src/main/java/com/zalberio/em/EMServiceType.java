/*
 * Service type codes as bit flags, with each non-zero value on its own bit.
 */
package com.zalberio.em;

public interface EMServiceType
{
  int NONE           = 0x00;
  int MAPXTREME      = 0x01;
  int MAPMARKER      = 0x02;
  int ROUTING        = 0x04;
  int NAMED_RESOURCE = 0x08;

  int ANY            = 0x40;

}
