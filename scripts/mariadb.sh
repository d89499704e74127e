#!/usr/bin/env bash
# Installs Debian's mariadb-server when it is missing, starts it on localhost and creates the
# service's database, its test database and its user. Returns at once when the server already runs.
set -euo pipefail
export PATH="$PATH:/usr/sbin:/sbin"

DB_NAME=${DB_NAME:-zenrelix_cms}
DB_USERNAME=${DB_USERNAME:-zenrelix}
DB_PASSWORD=${DB_PASSWORD:-zenrelix}

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    service mariadb start
    for _ in $(seq 1 30); do
        mariadb-admin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
fi

mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}\` DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}_test\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '${DB_USERNAME}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USERNAME}'@'localhost';
GRANT ALL PRIVILEGES ON \`${DB_NAME}_test\`.* TO '${DB_USERNAME}'@'localhost';
SQL
