/* Stand-in for the host IDE platform: protocol model, the root of one project's models in a client session; the generated models hang on it as extensions. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.ExtensionHolder

class ProjectSessionModel : ExtensionHolder()
