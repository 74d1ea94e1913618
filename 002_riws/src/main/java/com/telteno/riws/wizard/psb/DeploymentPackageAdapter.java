/*
 * Adapts an installation operation to the DeploymentPackage interface so deployment code can read
 * package entries, looking each entry name up under the operation's setup/ folder.
 */
package com.telteno.riws.wizard.psb;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.riws.shaded.dapi.DeploymentPackage;

import java.io.IOException;

final class DeploymentPackageAdapter implements DeploymentPackage {

  private final InstallationOperation    installationOperation;

  /*
   * constructor:
   */
  DeploymentPackageAdapter(final InstallationOperation installationOperation) {
    super();
    this.installationOperation    = installationOperation;
  } /* constructor DeploymentPackageAdapter */


  /*
   * implementation of 'DeploymentPackage':
   */
  public byte[] getEntryBytes(final String entryName) throws IOException {
    // The prefix makes entry names relative to setup/, so getEntryBytes("config.xml") reads
    // "setup/config.xml".
    return this.installationOperation.getFileBytes("setup/" + entryName);
  } /* method getEntryBytes */

} /* class DeploymentPackageAdapter */
